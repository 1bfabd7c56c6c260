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
 * Typed references to the nine views of fragment_user_collection. Fields are filled once by bind
 * and never reassigned. The private constructor limits creation to inflate and bind.
 */
public final class FragmentUserCollectionBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.EditText etSearch;

  @NonNull
  public final android.widget.ImageView ivClear;

  /**
   * Held as a plain View, so bind accepts any view type under this id; callers cast for anything
   * more specific.
   */
  @NonNull
  public final android.view.View layoutHeader;

  /**
   * Also a plain View; no type check is made beyond finding the id.
   */
  @NonNull
  public final android.view.View layoutSearch;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvEdit;

  @NonNull
  public final android.widget.TextView tvFilter;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Another plain View, found by id like the others and never cast.
   */
  @NonNull
  public final android.view.View vEditDivider;

  /**
   * The parameter order must match the order of arguments passed in bind.
   */
  private FragmentUserCollectionBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.EditText etSearch, @NonNull android.widget.ImageView ivClear, @NonNull android.view.View layoutHeader, @NonNull android.view.View layoutSearch, @NonNull android.widget.TextView tvCancel, @NonNull android.widget.TextView tvEdit, @NonNull android.widget.TextView tvFilter, @NonNull android.widget.TextView tvTitle, @NonNull android.view.View vEditDivider) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.layoutHeader = layoutHeader;
    this.layoutSearch = layoutSearch;
    this.tvCancel = tvCancel;
    this.tvEdit = tvEdit;
    this.tvFilter = tvFilter;
    this.tvTitle = tvTitle;
    this.vEditDivider = vEditDivider;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root for bind; with true it would return the
    // parent.
    View root = inflater.inflate(R.layout.fragment_user_collection, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserCollectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Nine lookups run in field order. The first id not found ends the block, and views after it
    // are not searched.
    missingId: {
      id = R.id.et_search;
      // The found view takes the declared type, so a non-EditText under et_search throws
      // ClassCastException.
      android.widget.EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      android.widget.ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // Plain View lookups like this one, and the two similar ones below, fail only when the id is
      // absent.
      id = R.id.layout_header;
      android.view.View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_search;
      android.view.View layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      android.widget.TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      android.widget.TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The last lookup; reaching the return means all nine ids were found.
      id = R.id.v_edit_divider;
      android.view.View vEditDivider = ViewBindings.findChildViewById(rootView, id);
      if (vEditDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentUserCollectionBinding((android.widget.LinearLayout) rootView, etSearch, ivClear, layoutHeader, layoutSearch, tvCancel, tvEdit, tvFilter, tvTitle, vEditDivider);
    }
    // For example, if tv_filter is the first view not found, id holds its value, and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
