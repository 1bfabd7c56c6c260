// Written in the form of the view-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ca.com.belvonor.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds layout_push_from: a LinearLayout root with two required text views, resolved once in bind.
 */
public final class LayoutPushFromBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView txtPushFrom;

  @NonNull
  public final android.widget.TextView txtCategoryName;

  /**
   * Private, so only bind creates instances, and it supplies both views after checking them for
   * null.
   */
  private LayoutPushFromBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView txtPushFrom, @NonNull android.widget.TextView txtCategoryName) {
    this.rootView = rootView;
    this.txtPushFrom = txtPushFrom;
    this.txtCategoryName = txtCategoryName;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushFromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPushFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching afterwards makes the method return the inflated root even
    // when it is added to parent. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_push_from, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPushFromBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so if txt_push_from is found but txt_category_name is not, the
    // message names txt_category_name.
    missingId: {
      id = R.id.txt_push_from;
      // Searches the root's descendants, skipping the root itself.
      android.widget.TextView txtPushFrom = ViewBindings.findChildViewById(rootView, id);
      if (txtPushFrom == null) {
        break missingId;
      }

      id = R.id.txt_category_name;
      android.widget.TextView txtCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a LinearLayout.
      return new LayoutPushFromBinding((android.widget.LinearLayout) rootView, txtPushFrom, txtCategoryName);
    }
    // Converts the missing id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
