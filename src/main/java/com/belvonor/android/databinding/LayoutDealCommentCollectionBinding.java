/*
 * Binds the layout_deal_comment_collection layout, which exposes no child views, only its
 * LinearLayout root; inflate creates the tree and bind wraps it.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.com.belvonor.android.R;

public final class LayoutDealCommentCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutDealCommentCollectionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDealCommentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDealCommentCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root, not the parent, reaches bind; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_deal_comment_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDealCommentCollectionBinding bind(@NonNull View rootView) {
    // With no children to look up, this is the only check; a null view is rejected with the
    // message rootView, since the cast below would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDealCommentCollectionBinding((LinearLayout) rootView);
  }
}
