/*
 * Exposes a FrameLayout root through ViewBinding. getRoot returns the held field, and no child
 * views are resolved here.
 */
package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SpDetailLayoutBinding implements ViewBinding {

    @NonNull
    private FrameLayout rootFrame;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootFrame;
    }

}
