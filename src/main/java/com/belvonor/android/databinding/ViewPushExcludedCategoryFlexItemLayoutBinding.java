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

public abstract class ViewPushExcludedCategoryFlexItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.TextView tv;

  protected ViewPushExcludedCategoryFlexItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivDelete,
      android.widget.TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.tv = tv;
  }

  @NonNull
  public static ViewPushExcludedCategoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewPushExcludedCategoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPushExcludedCategoryFlexItemLayoutBinding>inflateInternal(inflater, R.layout.view_push_excluded_category_flex_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPushExcludedCategoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewPushExcludedCategoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewPushExcludedCategoryFlexItemLayoutBinding>inflateInternal(inflater, R.layout.view_push_excluded_category_flex_item_layout, null, false, component);
  }

  public static ViewPushExcludedCategoryFlexItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPushExcludedCategoryFlexItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewPushExcludedCategoryFlexItemLayoutBinding)bind(component, view, R.layout.view_push_excluded_category_flex_item_layout);
  }
}
