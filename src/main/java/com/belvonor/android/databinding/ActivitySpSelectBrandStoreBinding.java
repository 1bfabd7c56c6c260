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
 * Gives typed access to the six views of the activity_sp_select_brand_store layout: a search
 * field, a title bar, a tag cloud, two title texts and the nested binding of an included
 * refresh-and-recycler layout. An instance is created either by an inflate overload, which builds
 * the tree from this layout, or by a bind overload, which wraps an existing tree. Each path ends
 * in ViewDataBinding with this layout's id. The fields are final and are set once by the protected
 * constructor from views the subclass locates. Component-less overloads pass DataBindingUtil's
 * default component.
 */
public abstract class ActivitySpSelectBrandStoreBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etSearch;

  /**
   * Binding of the included refresh-and-recycler layout, through which its inner views are
   * reached.
   */
  @NonNull
  public final com.belvonor.android.databinding.PtrToRefreshRecycler5Binding layoutRefreshRecycle;

  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout navigationBar;

  /**
   * Tag cloud view from an external widget library.
   */
  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagCloudLinkView;

  @NonNull
  public final android.widget.TextView tvRecommendTagTitle;

  @NonNull
  public final android.widget.TextView tvSelectedTagTitle;

  /**
   * The parameter order is fixed and must match what the subclass passes. _localFieldCount goes to
   * ViewDataBinding to size its observer table.
   */
  protected ActivitySpSelectBrandStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etSearch,
      com.belvonor.android.databinding.PtrToRefreshRecycler5Binding layoutRefreshRecycle,
      com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout navigationBar,
      com.ns.developer.tagview.widget.TagCloudLinkView tagCloudLinkView,
      android.widget.TextView tvRecommendTagTitle,
      android.widget.TextView tvSelectedTagTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.layoutRefreshRecycle = layoutRefreshRecycle;
    this.navigationBar = navigationBar;
    this.tagCloudLinkView = tagCloudLinkView;
    this.tvRecommendTagTitle = tvRecommendTagTitle;
    this.tvSelectedTagTitle = tvSelectedTagTitle;
  }

  /**
   * With attachToRoot false, root only provides layout params. With true, the tree is added under
   * it.
   */
  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and creation of the binding happen in one step for the
    // activity_sp_select_brand_store layout id.
    return ViewDataBinding.<ActivitySpSelectBrandStoreBinding>inflateInternal(inflater, R.layout.activity_sp_select_brand_store, root, attachToRoot, component);
  }

  /**
   * For use without a parent: the tree is built detached.
   */
  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attach set to false mean no parent and no layout params from a container.
    return ViewDataBinding.<ActivitySpSelectBrandStoreBinding>inflateInternal(inflater, R.layout.activity_sp_select_brand_store, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout. It must be the layout's root.
   */
  public static ActivitySpSelectBrandStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpSelectBrandStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the lookup check that the view belongs to this layout. The cast narrows
    // bind's base return type.
    return (ActivitySpSelectBrandStoreBinding)bind(component, view, R.layout.activity_sp_select_brand_store);
  }
}
