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

public abstract class ViewCommonSimpleTextItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvText;

  @Bindable
  protected java.lang.String mTextStr;

  protected ViewCommonSimpleTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  public abstract void setTextStr(@Nullable java.lang.String textStr);

  @Nullable
  public java.lang.String getTextStr() {
    return mTextStr;
  }

  @NonNull
  public static ViewCommonSimpleTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewCommonSimpleTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCommonSimpleTextItemBinding>inflateInternal(inflater, R.layout.view_common_simple_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCommonSimpleTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewCommonSimpleTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewCommonSimpleTextItemBinding>inflateInternal(inflater, R.layout.view_common_simple_text_item, null, false, component);
  }

  public static ViewCommonSimpleTextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCommonSimpleTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewCommonSimpleTextItemBinding)bind(component, view, R.layout.view_common_simple_text_item);
  }
}
