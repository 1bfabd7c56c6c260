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

public abstract class ViewDrawableCenterTextViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivIconLeft;

  @NonNull
  public final android.widget.ImageView ivIconRight;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ViewDrawableCenterTextViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivIconLeft,
      android.widget.ImageView ivIconRight,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIconLeft = ivIconLeft;
    this.ivIconRight = ivIconRight;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDrawableCenterTextViewLayoutBinding>inflateInternal(inflater, R.layout.view_drawable_center_text_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewDrawableCenterTextViewLayoutBinding>inflateInternal(inflater, R.layout.view_drawable_center_text_view_layout, null, false, component);
  }

  public static ViewDrawableCenterTextViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDrawableCenterTextViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewDrawableCenterTextViewLayoutBinding)bind(component, view, R.layout.view_drawable_center_text_view_layout);
  }
}
