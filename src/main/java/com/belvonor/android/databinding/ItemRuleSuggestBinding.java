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

public abstract class ItemRuleSuggestBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View divider;

  @NonNull
  public final android.view.View line;

  @NonNull
  public final android.widget.TextView tvKeyword;

  protected ItemRuleSuggestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View divider,
      android.view.View line,
      android.widget.TextView tvKeyword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.line = line;
    this.tvKeyword = tvKeyword;
  }

  @NonNull
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRuleSuggestBinding>inflateInternal(inflater, R.layout.item_rule_suggest, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemRuleSuggestBinding>inflateInternal(inflater, R.layout.item_rule_suggest, null, false, component);
  }

  public static ItemRuleSuggestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRuleSuggestBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRuleSuggestBinding)bind(component, view, R.layout.item_rule_suggest);
  }
}
