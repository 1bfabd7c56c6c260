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

public abstract class ViewSubscribeRecommendTagFlexItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvName;

  protected ViewSubscribeRecommendTagFlexItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSubscribeRecommendTagFlexItemBinding>inflateInternal(inflater, R.layout.view_subscribe_recommend_tag_flex_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewSubscribeRecommendTagFlexItemBinding>inflateInternal(inflater, R.layout.view_subscribe_recommend_tag_flex_item, null, false, component);
  }

  public static ViewSubscribeRecommendTagFlexItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSubscribeRecommendTagFlexItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewSubscribeRecommendTagFlexItemBinding)bind(component, view, R.layout.view_subscribe_recommend_tag_flex_item);
  }
}
