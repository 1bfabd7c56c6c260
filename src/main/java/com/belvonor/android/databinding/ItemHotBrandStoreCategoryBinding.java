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

/**
 * Abstract data-binding handle for item_hot_brand_store_category, holding six views found under
 * the root. A subclass supplies them, and the static methods create or attach instances through
 * ViewDataBinding.
 */
public abstract class ItemHotBrandStoreCategoryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llHot;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.mb.library.ui.slideback.NestedScrollableHost scrollHost;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvRank;

  @NonNull
  public final android.widget.TextView tvSpNum;

  /**
   * Receives views already found by the subclass and keeps them as they are; _localFieldCount
   * tells the base class how many observable fields to track.
   */
  protected ItemHotBrandStoreCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llHot,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      com.mb.library.ui.slideback.NestedScrollableHost scrollHost,
      android.widget.TextView tvName,
      android.widget.TextView tvRank,
      android.widget.TextView tvSpNum) {
    // Base class setup must come first, because Java requires the super call before the field
    // assignments.
    super(_bindingComponent, _root, _localFieldCount);
    this.llHot = llHot;
    this.recyclerView = recyclerView;
    this.scrollHost = scrollHost;
    this.tvName = tvName;
    this.tvRank = tvRank;
    this.tvSpNum = tvSpNum;
  }

  @NonNull
  public static ItemHotBrandStoreCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemHotBrandStoreCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id with the given parent and attach flag and returns
    // the binding made for it.
    return ViewDataBinding.<ItemHotBrandStoreCategoryBinding>inflateInternal(inflater, R.layout.item_hot_brand_store_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHotBrandStoreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemHotBrandStoreCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the root is returned detached.
    return ViewDataBinding.<ItemHotBrandStoreCategoryBinding>inflateInternal(inflater, R.layout.item_hot_brand_store_category, null, false, component);
  }

  public static ItemHotBrandStoreCategoryBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHotBrandStoreCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id over view; the cast assumes view came
    // from item_hot_brand_store_category.
    return (ItemHotBrandStoreCategoryBinding)bind(component, view, R.layout.item_hot_brand_store_category);
  }
}
