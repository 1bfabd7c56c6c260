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

public abstract class ViewCommonArticleHItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox likeView;

  protected ViewCommonArticleHItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox likeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeView = likeView;
  }

  @NonNull
  public static ViewCommonArticleHItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewCommonArticleHItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCommonArticleHItemBinding>inflateInternal(inflater, R.layout.view_common_article_h_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCommonArticleHItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewCommonArticleHItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewCommonArticleHItemBinding>inflateInternal(inflater, R.layout.view_common_article_h_item, null, false, component);
  }

  public static ViewCommonArticleHItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCommonArticleHItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewCommonArticleHItemBinding)bind(component, view, R.layout.view_common_article_h_item);
  }
}
