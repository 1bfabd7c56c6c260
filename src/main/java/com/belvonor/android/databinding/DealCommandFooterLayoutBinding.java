/*
 * Presents a RelativeLayout as this binding's root; getRoot returns that type, so callers need no
 * cast from View.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DealCommandFooterLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
