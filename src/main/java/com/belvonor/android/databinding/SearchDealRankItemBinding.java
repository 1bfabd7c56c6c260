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
 * Declares the typed view fields for layout search_deal_rank_item. Instances are created through
 * ViewDataBinding from the layout id, never directly, since the class is abstract and its
 * constructor is protected.
 */
public abstract class SearchDealRankItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView commentCount;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView listPrice;

  /**
   * A nested binding wrapping the view with id rank. Its root is a TextView, as bound by
   * SearchLayoutRankBinding.
   */
  @NonNull
  public final com.belvonor.android.databinding.SearchLayoutRankBinding rank;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.ImageView upIcon;

  @NonNull
  public final android.widget.TextView upValue;

  /**
   * The parameters follow the field order. The subclass casts each from its slot before calling.
   */
  protected SearchDealRankItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView commentCount,
      android.widget.ImageView icon,
      android.widget.TextView listPrice,
      com.belvonor.android.databinding.SearchLayoutRankBinding rank,
      android.widget.TextView subtitle,
      android.widget.TextView title,
      android.widget.ImageView upIcon,
      android.widget.TextView upValue) {
    // Passes the local field count on to ViewDataBinding. The Impl uses 0, since nothing here is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentCount = commentCount;
    this.icon = icon;
    this.listPrice = listPrice;
    this.rank = rank;
    this.subtitle = subtitle;
    this.title = title;
    this.upIcon = upIcon;
    this.upValue = upValue;
  }

  @NonNull
  public static SearchDealRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static SearchDealRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates search_deal_rank_item under root, attaching it when attachToRoot is
    // true. It returns the binding for the inflated layout, not for root.
    return ViewDataBinding.<SearchDealRankItemBinding>inflateInternal(inflater, R.layout.search_deal_rank_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchDealRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and false, so the item stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static SearchDealRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false mean the layout's root-level layout_* attributes have no parent to be
    // resolved against.
    return ViewDataBinding.<SearchDealRankItemBinding>inflateInternal(inflater, R.layout.search_deal_rank_item, null, false, component);
  }

  public static SearchDealRankItemBinding bind(@NonNull View view) {
    // For a view that already exists, for example an item view inflated elsewhere from this
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchDealRankItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is search_deal_rank_item. Binding some other layout's
    // view would fail here or in the lookup.
    return (SearchDealRankItemBinding)bind(component, view, R.layout.search_deal_rank_item);
  }
}
