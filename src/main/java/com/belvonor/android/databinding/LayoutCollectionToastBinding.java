/*
 * Binds the layout_collection_toast layout: inflate builds the view tree and bind resolves its two
 * text children into a binding whose container field is the RelativeLayout root itself. Callers
 * get one through inflate, or through bind when the view already exists.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class LayoutCollectionToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, exposed publicly, so container and getRoot return the identical
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtToNext;

  private LayoutCollectionToastBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView txtMsg, @NonNull TextView txtToNext) {
    this.rootView = rootView;
    this.container = container;
    this.txtMsg = txtMsg;
    this.txtToNext = txtToNext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectionToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectionToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout root; attaching happens by hand afterward,
    // and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_collection_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollectionToastBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root is the container, so it needs no lookup and can never be the reported missing
      // view; a root that is not a RelativeLayout throws ClassCastException here, before either
      // text view is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.txt_msg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_to_next;
      TextView txtToNext = ViewBindings.findChildViewById(rootView, id);
      if (txtToNext == null) {
        break missingId;
      }

      return new LayoutCollectionToastBinding((RelativeLayout) rootView, container, txtMsg,
          txtToNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
