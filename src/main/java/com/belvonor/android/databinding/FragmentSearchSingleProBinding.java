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
 * Exposes the views of the single-product search layout, an empty state, a loading bar, a refresh
 * container, two recycler lists and a nested filter-and-sort binding, together with factories to
 * inflate or bind it.
 */
public abstract class FragmentSearchSingleProBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout emptyLayout;

  /**
   * Nested binding for the filter and sort part of the layout, built by the implementation from
   * the view at its mapped slot.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSearchFilterSortBinding filterSort;

  /**
   * Loading indicator shown by callers while results load.
   */
  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  /**
   * Second list, separate from resultRecycler.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recommendRecycler;

  /**
   * Refresh container that callers use for refresh gestures.
   */
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView resultRecycler;

  /**
   * Filled by the implementation with views from the mapping pass; the parameter order must match
   * the casts made there.
   */
  protected FragmentSearchSingleProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout emptyLayout,
      com.belvonor.android.databinding.LayoutSearchFilterSortBinding filterSort,
      com.mb.library.ui.widget.CustomLoadingBar loadingBar,
      androidx.recyclerview.widget.RecyclerView recommendRecycler,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout,
      androidx.recyclerview.widget.RecyclerView resultRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.filterSort = filterSort;
    this.loadingBar = loadingBar;
    this.recommendRecycler = recommendRecycler;
    this.refreshLayout = refreshLayout;
    this.resultRecycler = resultRecycler;
  }

  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns its binding; when attachToRoot is
    // false, the parent only supplies layout parameters.
    return ViewDataBinding.<FragmentSearchSingleProBinding>inflateInternal(inflater, R.layout.fragment_search_single_pro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the variant that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the caller must add the returned root to a view tree.
    return ViewDataBinding.<FragmentSearchSingleProBinding>inflateInternal(inflater, R.layout.fragment_search_single_pro, null, false, component);
  }

  public static FragmentSearchSingleProBinding bind(@NonNull View view) {
    // For a view already inflated from this layout resource.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchSingleProBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails unless the view belongs to this layout resource.
    return (FragmentSearchSingleProBinding)bind(component, view, R.layout.fragment_search_single_pro);
  }
}
