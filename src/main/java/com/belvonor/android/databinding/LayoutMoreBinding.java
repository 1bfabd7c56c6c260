/*
 * Binds the layout_more layout: an arrow ImageView and a txtAll TextView under a LinearLayout root
 * that also fills the container field. Only the three-argument inflate exists, so callers always
 * state the parent and whether to attach.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class LayoutMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icArrows;

  /**
   * Refers to the root view itself, so container and getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView txtAll;

  private LayoutMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView icArrows,
      @NonNull LinearLayout container, @NonNull TextView txtAll) {
    this.rootView = rootView;
    this.icArrows = icArrows;
    this.container = container;
    this.txtAll = txtAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root for bind; attaching is done separately and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ic_arrows;
      ImageView icArrows = ViewBindings.findChildViewById(rootView, id);
      if (icArrows == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it can never be the reported missing view; a
      // root that is not a LinearLayout throws ClassCastException here, after ic_arrows was
      // already found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.txtAll;
      TextView txtAll = ViewBindings.findChildViewById(rootView, id);
      if (txtAll == null) {
        break missingId;
      }

      return new LayoutMoreBinding((LinearLayout) rootView, icArrows, container, txtAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
