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

public abstract class ViewLoadingErrUiBinding extends ViewDataBinding {
  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.ErrViewLayout llRoot;

  @NonNull
  public final android.widget.TextView tvRetryBtn;

  protected ViewLoadingErrUiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.draleren.expressnews.kotlin.business.commonui.widget.ErrViewLayout llRoot,
      android.widget.TextView tvRetryBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.tvRetryBtn = tvRetryBtn;
  }

  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingErrUiBinding>inflateInternal(inflater, R.layout.view_loading_err_ui, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingErrUiBinding>inflateInternal(inflater, R.layout.view_loading_err_ui, null, false, component);
  }

  public static ViewLoadingErrUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLoadingErrUiBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewLoadingErrUiBinding)bind(component, view, R.layout.view_loading_err_ui);
  }
}
