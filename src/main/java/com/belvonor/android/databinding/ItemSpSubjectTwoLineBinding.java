/*
 * Exposes a LinearLayout root through the ViewBinding interface; getRoot returns whatever the
 * rootLayout field holds, with no view lookups.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSpSubjectTwoLineBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
