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

public abstract class ItemPushMessageHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvFilterLabel;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ItemPushMessageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvFilterLabel,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFilterLabel = tvFilterLabel;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPushMessageHeaderBinding>inflateInternal(inflater, R.layout.item_push_message_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemPushMessageHeaderBinding>inflateInternal(inflater, R.layout.item_push_message_header, null, false, component);
  }

  public static ItemPushMessageHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPushMessageHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPushMessageHeaderBinding)bind(component, view, R.layout.item_push_message_header);
  }
}
