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

public abstract class ActivitySpTagBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView allText;

  @NonNull
  public final android.widget.LinearLayout frameLayout;

  @NonNull
  public final android.widget.RelativeLayout rlFilterSort;

  @NonNull
  public final com.belvonor.android.databinding.TitleCustomerLayoutBinding titleCustomerLayout;

  @NonNull
  public final android.widget.CheckBox txtSort;

  protected ActivitySpTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView allText,
      android.widget.LinearLayout frameLayout,
      android.widget.RelativeLayout rlFilterSort,
      com.belvonor.android.databinding.TitleCustomerLayoutBinding titleCustomerLayout,
      android.widget.CheckBox txtSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allText = allText;
    this.frameLayout = frameLayout;
    this.rlFilterSort = rlFilterSort;
    this.titleCustomerLayout = titleCustomerLayout;
    this.txtSort = txtSort;
  }

  @NonNull
  public static ActivitySpTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySpTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySpTagBinding>inflateInternal(inflater, R.layout.activity_sp_tag, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySpTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySpTagBinding>inflateInternal(inflater, R.layout.activity_sp_tag, null, false, component);
  }

  public static ActivitySpTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpTagBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySpTagBinding)bind(component, view, R.layout.activity_sp_tag);
  }
}
