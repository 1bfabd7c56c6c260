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

public abstract class ItemBrandStoreBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgSelect;

  @NonNull
  public final android.widget.TextView storeName;

  protected ItemBrandStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgSelect,
      android.widget.TextView storeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSelect = imgSelect;
    this.storeName = storeName;
  }

  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBrandStoreBinding>inflateInternal(inflater, R.layout.item_brand_store, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemBrandStoreBinding>inflateInternal(inflater, R.layout.item_brand_store, null, false, component);
  }

  public static ItemBrandStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBrandStoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBrandStoreBinding)bind(component, view, R.layout.item_brand_store);
  }
}
