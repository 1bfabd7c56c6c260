/*
 * Wraps a LinearLayout root and the RecyclerView found under it with id recycle_good; the class
 * offers only bind and getRoot, so callers inflate the layout themselves and pass the view in.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class LayoutCollectionGoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleGood;

  private LayoutCollectionGoodBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleGood) {
    this.rootView = rootView;
    this.recycleGood = recycleGood;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming recycle_good if that child is absent, and
   * ClassCastException at the return if the root is not a LinearLayout.
   */
  @NonNull
  public static LayoutCollectionGoodBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recycle_good;
      RecyclerView recycleGood = ViewBindings.findChildViewById(rootView, id);
      if (recycleGood == null) {
        break missingId;
      }

      return new LayoutCollectionGoodBinding((LinearLayout) rootView, recycleGood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
