/*
 * Gives this binding a LinearLayout root for the ViewBinding interface; bind looks up no child
 * views and only casts the view it is given.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private CommentItemBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when rootView is not a LinearLayout.
    return new CommentItemBinding((LinearLayout) rootView);
  }
}
