/*
 * Holds a LinearLayout as this binding's root and returns it from getRoot, the only member
 * ViewBinding requires.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDealListBottomBarBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
