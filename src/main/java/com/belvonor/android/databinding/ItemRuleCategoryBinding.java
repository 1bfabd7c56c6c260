// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public abstract class ItemRuleCategoryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivSelected;

  @NonNull
  public final android.widget.TextView tvCategoryName;

  protected ItemRuleCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivSelected,
      android.widget.TextView tvCategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelected = ivSelected;
    this.tvCategoryName = tvCategoryName;
  }

  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRuleCategoryBinding>inflateInternal(inflater, R.layout.item_rule_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemRuleCategoryBinding>inflateInternal(inflater, R.layout.item_rule_category, null, false, component);
  }

  public static ItemRuleCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRuleCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRuleCategoryBinding)bind(component, view, R.layout.item_rule_category);
  }
}
