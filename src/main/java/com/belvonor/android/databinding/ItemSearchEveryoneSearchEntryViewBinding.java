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

public abstract class ItemSearchEveryoneSearchEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvText;

  @Bindable
  protected java.lang.String mBean;

  protected ItemSearchEveryoneSearchEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  public abstract void setBean(@Nullable java.lang.String bean);

  @Nullable
  public java.lang.String getBean() {
    return mBean;
  }

  @NonNull
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchEveryoneSearchEntryViewBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_entry_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchEveryoneSearchEntryViewBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_entry_view, null, false, component);
  }

  public static ItemSearchEveryoneSearchEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchEveryoneSearchEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSearchEveryoneSearchEntryViewBinding)bind(component, view, R.layout.item_search_everyone_search_entry_view);
  }
}
