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
 * Abstract base that exposes the views of fragment_single_product_home as fields. The static
 * methods go through ViewDataBinding, which creates the concrete subclass for this layout id, so
 * callers never call a constructor.
 */
public abstract class FragmentSingleProductHomeBinding extends ViewDataBinding {
  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  /**
   * A nested binding for an included layout; its child views are reached through its own fields.
   */
  @NonNull
  public final com.belvonor.android.databinding.SpHomeSearchTitleBinding layoutSearchTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rCategory;

  @NonNull
  public final com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks for change
   * callbacks; each subclass passes its own count.
   */
  protected FragmentSingleProductHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar,
      com.belvonor.android.databinding.SpHomeSearchTitleBinding layoutSearchTitle,
      androidx.recyclerview.widget.RecyclerView rCategory,
      com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.layoutSearchTitle = layoutSearchTitle;
    this.rCategory = rCategory;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentSingleProductHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered on DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentSingleProductHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it when attachToRoot is true, and
    // returns the binding matched to this layout id.
    return ViewDataBinding.<FragmentSingleProductHomeBinding>inflateInternal(inflater, R.layout.fragment_single_product_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSingleProductHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so no parent's layout params
    // are applied to the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentSingleProductHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSingleProductHomeBinding>inflateInternal(inflater, R.layout.fragment_single_product_home, null, false, component);
  }

  public static FragmentSingleProductHomeBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of making a new one; the view must be the root
    // of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSingleProductHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind chooses the binding by layout id, so the cast holds only for a view inflated
    // from fragment_single_product_home.
    return (FragmentSingleProductHomeBinding)bind(component, view, R.layout.fragment_single_product_home);
  }
}
