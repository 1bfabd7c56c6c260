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

public abstract class PopTitleMenuBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RadioButton rbFour;

  @NonNull
  public final android.widget.RadioButton rbOne;

  @NonNull
  public final android.widget.RadioButton rbThree;

  @NonNull
  public final android.widget.RadioButton rbTwo;

  @NonNull
  public final android.widget.RadioGroup rgMenu;

  protected PopTitleMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RadioButton rbFour,
      android.widget.RadioButton rbOne,
      android.widget.RadioButton rbThree,
      android.widget.RadioButton rbTwo,
      android.widget.RadioGroup rgMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbFour = rbFour;
    this.rbOne = rbOne;
    this.rbThree = rbThree;
    this.rbTwo = rbTwo;
    this.rgMenu = rgMenu;
  }

  @NonNull
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopTitleMenuBinding>inflateInternal(inflater, R.layout.pop_title_menu, root, attachToRoot, component);
  }

  @NonNull
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopTitleMenuBinding>inflateInternal(inflater, R.layout.pop_title_menu, null, false, component);
  }

  public static PopTitleMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopTitleMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopTitleMenuBinding)bind(component, view, R.layout.pop_title_menu);
  }
}
