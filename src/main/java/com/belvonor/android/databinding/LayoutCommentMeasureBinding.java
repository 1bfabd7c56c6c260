/*
 * Binds the layout_comment_measure layout, holding its CustomHorizontalRecyclerView and the
 * txt_collection text view beneath a LinearLayout root. inflate builds the tree and passes it to
 * bind, which checks both children before the private constructor runs.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomHorizontalRecyclerView;

public final class LayoutCommentMeasureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomHorizontalRecyclerView recycleView;

  @NonNull
  public final TextView txtCollection;

  private LayoutCommentMeasureBinding(@NonNull LinearLayout rootView,
      @NonNull CustomHorizontalRecyclerView recycleView, @NonNull TextView txtCollection) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.txtCollection = txtCollection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant: the new root is neither attached nor given layout parameters from a
    // parent, which leaves its placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view, so bind searches the right tree even when
    // a parent is given.
    View root = inflater.inflate(R.layout.layout_comment_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMeasureBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run recycle_view first, then txt_collection; if both are absent only recycle_view is
    // reported, because the first null ends the block.
    missingId: {
      id = R.id.recycle_view;
      CustomHorizontalRecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.txt_collection;
      TextView txtCollection = ViewBindings.findChildViewById(rootView, id);
      if (txtCollection == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a missing child is reported before a wrong root type
      // would be.
      return new LayoutCommentMeasureBinding((LinearLayout) rootView, recycleView, txtCollection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
