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

public abstract class LayoutRulePopBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llSuggestTitle;

  @NonNull
  public final android.widget.TextView tvRefresh;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSuggest;

  protected LayoutRulePopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llSuggestTitle,
      android.widget.TextView tvRefresh,
      androidx.recyclerview.widget.RecyclerView rvSuggest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSuggestTitle = llSuggestTitle;
    this.tvRefresh = tvRefresh;
    this.rvSuggest = rvSuggest;
  }

  @NonNull
  public static LayoutRulePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static LayoutRulePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRulePopBinding>inflateInternal(inflater, R.layout.layout_rule_pop, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRulePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static LayoutRulePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutRulePopBinding>inflateInternal(inflater, R.layout.layout_rule_pop, null, false, component);
  }

  public static LayoutRulePopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRulePopBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutRulePopBinding)bind(component, view, R.layout.layout_rule_pop);
  }
}
