/*
 * Binds the sort dialog's views to typed fields. inflate builds the view tree and hands its root
 * to bind. bind looks up five radio buttons, their radio group and a cancel text by id, then
 * stores them with the LinearLayout root. Lookups run in a fixed order, and the first id that
 * cannot be found stops binding with an exception that names it.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class DialogSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbSort1;

  @NonNull
  public final RadioButton rbSort2;

  @NonNull
  public final RadioButton rbSort3;

  @NonNull
  public final RadioButton rbSort4;

  @NonNull
  public final RadioButton rbSort5;

  @NonNull
  public final RadioGroup rgSort;

  @NonNull
  public final TextView txtCancel;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DialogSortBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbSort1,
      @NonNull RadioButton rbSort2, @NonNull RadioButton rbSort3, @NonNull RadioButton rbSort4,
      @NonNull RadioButton rbSort5, @NonNull RadioGroup rgSort, @NonNull TextView txtCancel) {
    this.rootView = rootView;
    this.rbSort1 = rbSort1;
    this.rbSort2 = rbSort2;
    this.rbSort3 = rbSort3;
    this.rbSort4 = rbSort4;
    this.rbSort5 = rbSort5;
    this.rgSort = rgSort;
    this.txtCancel = txtCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent while still
    // returning the layout's own root, which bind needs, rather than parent. Attaching is then
    // done by hand, so attachToParent true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break out of this labeled block it still holds the
    // first missing view's id. Views listed after that one are never looked up.
    missingId: {
      id = R.id.rbSort1;
      RadioButton rbSort1 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort1 == null) {
        break missingId;
      }

      id = R.id.rbSort2;
      RadioButton rbSort2 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort2 == null) {
        break missingId;
      }

      id = R.id.rbSort3;
      RadioButton rbSort3 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort3 == null) {
        break missingId;
      }

      id = R.id.rbSort4;
      RadioButton rbSort4 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort4 == null) {
        break missingId;
      }

      id = R.id.rbSort5;
      RadioButton rbSort5 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort5 == null) {
        break missingId;
      }

      id = R.id.rgSort;
      RadioGroup rgSort = ViewBindings.findChildViewById(rootView, id);
      if (rgSort == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogSortBinding((LinearLayout) rootView, rbSort1, rbSort2, rbSort3, rbSort4,
          rbSort5, rgSort, txtCancel);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, so a
    // missing txt_cancel is reported by that name and not as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
