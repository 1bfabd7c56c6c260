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

public abstract class ActivityBrandStoreCategoryListBinding extends ViewDataBinding {
  @NonNull
  public final com.belvonor.android.databinding.PtrToRefreshRecycler5Binding refreshRecycler;

  @NonNull
  public final com.belvonor.android.databinding.TitleCustomerLayoutBinding titleLayout;

  protected ActivityBrandStoreCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.belvonor.android.databinding.PtrToRefreshRecycler5Binding refreshRecycler,
      com.belvonor.android.databinding.TitleCustomerLayoutBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshRecycler = refreshRecycler;
    setContainedBinding(this.refreshRecycler);
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static ActivityBrandStoreCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityBrandStoreCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBrandStoreCategoryListBinding>inflateInternal(inflater, R.layout.activity_brand_store_category_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBrandStoreCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityBrandStoreCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityBrandStoreCategoryListBinding>inflateInternal(inflater, R.layout.activity_brand_store_category_list, null, false, component);
  }

  public static ActivityBrandStoreCategoryListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBrandStoreCategoryListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBrandStoreCategoryListBinding)bind(component, view, R.layout.activity_brand_store_category_list);
  }
}
