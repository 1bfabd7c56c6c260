// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

/**
 * Abstract data-binding base for layout_search_filter_all. It exposes fifteen id'd child views
 * plus the binding of an included price layout, and a generated subclass supplies their values
 * through the constructor. Every static factory hands this layout's id to ViewDataBinding, which
 * produces the concrete binding.
 */
public abstract class LayoutSearchFilterAllBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnReset;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * Typed as a TextView, not a Button, so only TextView methods apply to it.
   */
  @NonNull
  public final android.widget.TextView btnConfirm;

  @NonNull
  public final android.widget.RelativeLayout layoutCategory;

  @NonNull
  public final android.widget.TextView tvCategoryTitle;

  @NonNull
  public final android.widget.TextView tvSpCategoryLabel;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagCategory;

  @NonNull
  public final android.widget.RelativeLayout layoutStore;

  @NonNull
  public final android.widget.TextView tvStoreTitle;

  @NonNull
  public final android.widget.TextView tvSpStoreLabel;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagStore;

  @NonNull
  public final android.widget.RelativeLayout layoutBrand;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagBrand;

  @NonNull
  public final android.widget.ImageButton btnCategoryExpand;

  @NonNull
  public final android.widget.ImageButton btnStoreExpand;

  /**
   * Holds the binding object of the included layout_search_filter_sp_price layout, not a view. Its
   * views are reached through that binding, and its root through getRoot.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSearchFilterSpPriceBinding layoutSpPrice;

  /**
   * _localFieldCount is the number of observed fields that ViewDataBinding tracks for this
   * binding. The subclass passes 1, for layoutSpPrice.
   */
  protected LayoutSearchFilterAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnReset,
      android.widget.ProgressBar progressBar,
      android.widget.TextView btnConfirm,
      android.widget.RelativeLayout layoutCategory,
      android.widget.TextView tvCategoryTitle,
      android.widget.TextView tvSpCategoryLabel,
      com.ns.developer.tagview.widget.TagCloudLinkView tagCategory,
      android.widget.RelativeLayout layoutStore,
      android.widget.TextView tvStoreTitle,
      android.widget.TextView tvSpStoreLabel,
      com.ns.developer.tagview.widget.TagCloudLinkView tagStore,
      android.widget.RelativeLayout layoutBrand,
      com.ns.developer.tagview.widget.TagCloudLinkView tagBrand,
      android.widget.ImageButton btnCategoryExpand,
      android.widget.ImageButton btnStoreExpand,
      com.belvonor.android.databinding.LayoutSearchFilterSpPriceBinding layoutSpPrice) {
    // The fields are final, so they are set only here, and the values arrive already cast by the
    // subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReset = btnReset;
    this.progressBar = progressBar;
    this.btnConfirm = btnConfirm;
    this.layoutCategory = layoutCategory;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvSpCategoryLabel = tvSpCategoryLabel;
    this.tagCategory = tagCategory;
    this.layoutStore = layoutStore;
    this.tvStoreTitle = tvStoreTitle;
    this.tvSpStoreLabel = tvSpStoreLabel;
    this.tagStore = tagStore;
    this.layoutBrand = layoutBrand;
    this.tagBrand = tagBrand;
    this.btnCategoryExpand = btnCategoryExpand;
    this.btnStoreExpand = btnStoreExpand;
    this.layoutSpPrice = layoutSpPrice;
  }

  @NonNull
  public static LayoutSearchFilterAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component from DataBindingUtil, then delegates to the overload
    // that takes it explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSearchFilterAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed as Object. Inflation and binding happen in one step for the layout id
    // given here.
    return ViewDataBinding.<LayoutSearchFilterAllBinding>inflateInternal(inflater, R.layout.layout_search_filter_all, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchFilterAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSearchFilterAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attaching, the resulting root has no parent layout params, and the
    // caller must place it in a view tree.
    return ViewDataBinding.<LayoutSearchFilterAllBinding>inflateInternal(inflater, R.layout.layout_search_filter_all, null, false, component);
  }

  public static LayoutSearchFilterAllBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component. The view must be the root of
    // this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchFilterAllBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind result is cast to this type, so the view must have been inflated from
    // layout_search_filter_all.
    return (LayoutSearchFilterAllBinding)bind(component, view, R.layout.layout_search_filter_all);
  }
}
