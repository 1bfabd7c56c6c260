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

public abstract class ViewLoadingEmptyUiBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgHint;

  @NonNull
  public final android.widget.LinearLayout llRoot;

  @NonNull
  public final android.widget.TextView tvHintMsg;

  @NonNull
  public final android.widget.TextView tvPromptLabelTwo;

  protected ViewLoadingEmptyUiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgHint,
      android.widget.LinearLayout llRoot,
      android.widget.TextView tvHintMsg,
      android.widget.TextView tvPromptLabelTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgHint = imgHint;
    this.llRoot = llRoot;
    this.tvHintMsg = tvHintMsg;
    this.tvPromptLabelTwo = tvPromptLabelTwo;
  }

  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingEmptyUiBinding>inflateInternal(inflater, R.layout.view_loading_empty_ui, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingEmptyUiBinding>inflateInternal(inflater, R.layout.view_loading_empty_ui, null, false, component);
  }

  public static ViewLoadingEmptyUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLoadingEmptyUiBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewLoadingEmptyUiBinding)bind(component, view, R.layout.view_loading_empty_ui);
  }
}
