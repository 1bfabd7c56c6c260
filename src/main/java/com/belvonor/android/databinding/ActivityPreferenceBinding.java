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

public abstract class ActivityPreferenceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnCacnle;

  @NonNull
  public final android.widget.Button btnOk;

  @NonNull
  public final android.widget.CheckBox cbFemale;

  @NonNull
  public final android.widget.CheckBox cbMale;

  @NonNull
  public final com.belvonor.android.databinding.LayoutPrefernceBoyBinding layoutBoy;

  protected ActivityPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnCacnle,
      android.widget.Button btnOk,
      android.widget.CheckBox cbFemale,
      android.widget.CheckBox cbMale,
      com.belvonor.android.databinding.LayoutPrefernceBoyBinding layoutBoy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCacnle = btnCacnle;
    this.btnOk = btnOk;
    this.cbFemale = cbFemale;
    this.cbMale = cbMale;
    this.layoutBoy = layoutBoy;
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPreferenceBinding>inflateInternal(inflater, R.layout.activity_preference, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPreferenceBinding>inflateInternal(inflater, R.layout.activity_preference, null, false, component);
  }

  public static ActivityPreferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreferenceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPreferenceBinding)bind(component, view, R.layout.activity_preference);
  }
}
