/*
 * Binds a LinearLayout root and its two TextView children, txt_category_name and txt_push_from,
 * through bind alone; the private constructor receives only views that bind has already found.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class LayoutPushMessageFromBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCategoryName;

  @NonNull
  public final TextView txtPushFrom;

  private LayoutPushMessageFromBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtCategoryName, @NonNull TextView txtPushFrom) {
    this.rootView = rootView;
    this.txtCategoryName = txtCategoryName;
    this.txtPushFrom = txtPushFrom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushMessageFromBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // txt_category_name is looked up before txt_push_from, so when both are missing the exception
    // names txt_category_name.
    missingId: {
      id = R.id.txt_category_name;
      TextView txtCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryName == null) {
        break missingId;
      }

      id = R.id.txt_push_from;
      TextView txtPushFrom = ViewBindings.findChildViewById(rootView, id);
      if (txtPushFrom == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both text views were found; a root of
      // another type throws ClassCastException at this point.
      return new LayoutPushMessageFromBinding((LinearLayout) rootView, txtCategoryName,
          txtPushFrom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
