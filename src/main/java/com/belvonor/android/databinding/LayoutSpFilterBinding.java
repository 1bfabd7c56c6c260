/*
 * Wraps a LinearLayout root whose five required children, a nested LinearLayout, three
 * CheckedTextViews and a TextView, are found by id in bind and stored as final fields by the
 * private constructor. A missing child or a root of another type stops construction with an
 * exception.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class LayoutSpFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCategory;

  @NonNull
  public final CheckedTextView txtCategory;

  @NonNull
  public final CheckedTextView txtFilter;

  @NonNull
  public final TextView txtNum;

  @NonNull
  public final CheckedTextView txtSort;

  private LayoutSpFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCategory,
      @NonNull CheckedTextView txtCategory, @NonNull CheckedTextView txtFilter,
      @NonNull TextView txtNum, @NonNull CheckedTextView txtSort) {
    this.rootView = rootView;
    this.llCategory = llCategory;
    this.txtCategory = txtCategory;
    this.txtFilter = txtFilter;
    this.txtNum = txtNum;
    this.txtSort = txtSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups follow a fixed order, so when several children are missing the message names the
   * earliest: with both txt_filter and txt_sort absent, it names txt_filter.
   */
  @NonNull
  public static LayoutSpFilterBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.ll_category;
      LinearLayout llCategory = ViewBindings.findChildViewById(rootView, id);
      if (llCategory == null) {
        break missingId;
      }

      id = R.id.txt_category;
      CheckedTextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      id = R.id.txt_filter;
      CheckedTextView txtFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtFilter == null) {
        break missingId;
      }

      id = R.id.txt_num;
      // Each result is cast to the declared variable type, so a view with this id of an unrelated
      // class would throw ClassCastException here.
      TextView txtNum = ViewBindings.findChildViewById(rootView, id);
      if (txtNum == null) {
        break missingId;
      }

      id = R.id.txt_sort;
      CheckedTextView txtSort = ViewBindings.findChildViewById(rootView, id);
      if (txtSort == null) {
        break missingId;
      }

      return new LayoutSpFilterBinding((LinearLayout) rootView, llCategory, txtCategory, txtFilter,
          txtNum, txtSort);
    }
    // getResourceName gives a package:id/name string, for example ending in id/txt_num when that
    // view was the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
