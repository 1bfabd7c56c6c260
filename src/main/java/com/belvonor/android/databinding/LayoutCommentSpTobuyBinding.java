/*
 * Holds a WrapParentLayout as the binding root and returns it from getRoot, the single method the
 * ViewBinding interface declares.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.layout.WrapParentLayout;

public final class LayoutCommentSpTobuyBinding implements ViewBinding {
  @NonNull
  private WrapParentLayout rootView;

  @Override
  @NonNull
  public WrapParentLayout getRoot() {
    return rootView;
  }
}
