/*
 * Binding for a layout whose root is itself a TextView. inflate builds the view and bind wraps it,
 * so the root and the text field are the same object.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.com.belvonor.android.R;

public final class ItemSubcategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ItemSubcategoryBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubcategoryBinding bind(@NonNull View rootView) {
    // An explicit check, since a null root would otherwise fail at the cast without naming the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the text view; a root of any other type throws ClassCastException here.
    TextView text = (TextView) rootView;

    return new ItemSubcategoryBinding((TextView) rootView, text);
  }
}
