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

public abstract class ItemRuleListBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View divider;

  @NonNull
  public final android.widget.TextView tvCategories;

  @NonNull
  public final android.widget.TextView tvDelete;

  @NonNull
  public final android.widget.TextView tvKeyword;

  @NonNull
  public final android.widget.TextView tvStore;

  protected ItemRuleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View divider,
      android.widget.TextView tvCategories,
      android.widget.TextView tvDelete,
      android.widget.TextView tvKeyword,
      android.widget.TextView tvStore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.tvCategories = tvCategories;
    this.tvDelete = tvDelete;
    this.tvKeyword = tvKeyword;
    this.tvStore = tvStore;
  }

  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRuleListBinding>inflateInternal(inflater, R.layout.item_rule_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemRuleListBinding>inflateInternal(inflater, R.layout.item_rule_list, null, false, component);
  }

  public static ItemRuleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRuleListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRuleListBinding)bind(component, view, R.layout.item_rule_list);
  }
}
