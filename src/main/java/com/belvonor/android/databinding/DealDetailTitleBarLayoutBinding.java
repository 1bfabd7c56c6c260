/*
 * Presents a FrameLayout as this binding's root; getRoot returns that type, so callers need no
 * cast from View.
 */
package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DealDetailTitleBarLayoutBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
