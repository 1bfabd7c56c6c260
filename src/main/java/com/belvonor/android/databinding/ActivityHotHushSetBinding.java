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

public abstract class ActivityHotHushSetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llSwitchHotPush;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchHotPush;

  protected ActivityHotHushSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llSwitchHotPush,
      androidx.appcompat.widget.SwitchCompat switchHotPush) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSwitchHotPush = llSwitchHotPush;
    this.switchHotPush = switchHotPush;
  }

  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHotHushSetBinding>inflateInternal(inflater, R.layout.activity_hot_hush_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityHotHushSetBinding>inflateInternal(inflater, R.layout.activity_hot_hush_set, null, false, component);
  }

  public static ActivityHotHushSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHotHushSetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHotHushSetBinding)bind(component, view, R.layout.activity_hot_hush_set);
  }
}
