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

public abstract class FragmentSpCategoryListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView layoutTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFirst;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSecond;

  @NonNull
  public final android.widget.TextView tvTitile;

  protected FragmentSpCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView layoutTitle,
      androidx.recyclerview.widget.RecyclerView rvFirst,
      androidx.recyclerview.widget.RecyclerView rvSecond,
      android.widget.TextView tvTitile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTitle = layoutTitle;
    this.rvFirst = rvFirst;
    this.rvSecond = rvSecond;
    this.tvTitile = tvTitile;
  }

  @NonNull
  public static FragmentSpCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentSpCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpCategoryListBinding>inflateInternal(inflater, R.layout.fragment_sp_category_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentSpCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpCategoryListBinding>inflateInternal(inflater, R.layout.fragment_sp_category_list, null, false, component);
  }

  public static FragmentSpCategoryListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpCategoryListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpCategoryListBinding)bind(component, view, R.layout.fragment_sp_category_list);
  }
}
