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

public abstract class ItemSearchEveryoneSearchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvEveryoneSearch;

  protected ItemSearchEveryoneSearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvEveryoneSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvEveryoneSearch = rvEveryoneSearch;
  }

  @NonNull
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchEveryoneSearchLayoutBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchEveryoneSearchLayoutBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_layout, null, false, component);
  }

  public static ItemSearchEveryoneSearchLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchEveryoneSearchLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSearchEveryoneSearchLayoutBinding)bind(component, view, R.layout.item_search_everyone_search_layout);
  }
}
