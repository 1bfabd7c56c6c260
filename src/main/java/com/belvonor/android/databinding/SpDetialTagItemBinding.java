/*
 * Exposes a LinearLayout root through ViewBinding. getRoot returns the held field, and there is no
 * lookup, bind or inflate method.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SpDetialTagItemBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

}
