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
 * Abstract holder for the views of the search_sp_rank_item layout that carry an id. Callers get an
 * instance only through the static inflate and bind methods, which let the data-binding library
 * build the concrete subclass registered for that layout id.
 */
public abstract class SearchSpRankItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView listPrice;

  @NonNull
  public final android.widget.TextView price;

  /**
   * An included sub-layout, exposed as its own binding rather than as a view, so its children are
   * reached through rank's own fields.
   */
  @NonNull
  public final com.belvonor.android.databinding.SearchLayoutRankBinding rank;

  /**
   * A second include of the same layout type. rank and rankInfo are separate binding instances,
   * each bound to a different view.
   */
  @NonNull
  public final com.belvonor.android.databinding.SearchLayoutRankBinding rankInfo;

  @NonNull
  public final android.widget.TextView storeName;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.ImageView upIcon;

  @NonNull
  public final android.widget.TextView upValue;

  @NonNull
  public final android.widget.TextView viewNum;

  /**
   * Views arrive in the order the subclass reads them from its mapped array. _localFieldCount is
   * the number of observable fields the subclass watches, and SearchSpRankItemBindingImpl passes
   * 0.
   */
  protected SearchSpRankItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView icon,
      android.widget.TextView listPrice,
      android.widget.TextView price,
      com.belvonor.android.databinding.SearchLayoutRankBinding rank,
      com.belvonor.android.databinding.SearchLayoutRankBinding rankInfo,
      android.widget.TextView storeName,
      android.widget.TextView title,
      android.widget.ImageView upIcon,
      android.widget.TextView upValue,
      android.widget.TextView viewNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.listPrice = listPrice;
    this.price = price;
    this.rank = rank;
    this.rankInfo = rankInfo;
    this.storeName = storeName;
    this.title = title;
    this.upIcon = upIcon;
    this.upValue = upValue;
    this.viewNum = viewNum;
  }

  @NonNull
  public static SearchSpRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so any component set through
    // DataBindingUtil.setDefaultComponent applies to this binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static SearchSpRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and returns the binding the library creates
    // for it. attachToRoot follows the usual LayoutInflater rules.
    return ViewDataBinding.<SearchSpRankItemBinding>inflateInternal(inflater, R.layout.search_sp_rank_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchSpRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static SearchSpRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false yields a detached view whose layout params are not
    // resolved against any parent.
    return ViewDataBinding.<SearchSpRankItemBinding>inflateInternal(inflater, R.layout.search_sp_rank_item, null, false, component);
  }

  public static SearchSpRankItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchSpRankItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a search_sp_rank_item layout. The cast narrows the library's
    // general result to this type.
    return (SearchSpRankItemBinding)bind(component, view, R.layout.search_sp_rank_item);
  }
}
