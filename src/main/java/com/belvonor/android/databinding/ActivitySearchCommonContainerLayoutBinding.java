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

public abstract class ActivitySearchCommonContainerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View dividerLineView;

  @NonNull
  public final android.view.View searchBar;

  @NonNull
  public final com.belvonor.android.databinding.LayoutSearchTitleBinding searchTitle;

  protected ActivitySearchCommonContainerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View dividerLineView,
      android.view.View searchBar,
      com.belvonor.android.databinding.LayoutSearchTitleBinding searchTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLineView = dividerLineView;
    this.searchBar = searchBar;
    this.searchTitle = searchTitle;
  }

  @NonNull
  public static ActivitySearchCommonContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySearchCommonContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchCommonContainerLayoutBinding>inflateInternal(inflater, R.layout.activity_search_common_container_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchCommonContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySearchCommonContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchCommonContainerLayoutBinding>inflateInternal(inflater, R.layout.activity_search_common_container_layout, null, false, component);
  }

  public static ActivitySearchCommonContainerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchCommonContainerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySearchCommonContainerLayoutBinding)bind(component, view, R.layout.activity_search_common_container_layout);
  }
}
