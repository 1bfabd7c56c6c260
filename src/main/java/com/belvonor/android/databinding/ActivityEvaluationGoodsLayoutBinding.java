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
 * Abstract holder for the view references of R.layout.activity_evaluation_goods_layout.
 * ActivityEvaluationGoodsLayoutBindingImpl supplies those references, and callers obtain an
 * instance through the static inflate and bind methods below.
 */
public abstract class ActivityEvaluationGoodsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  /**
   * This is the binding of the included filter layout rather than a plain View, so the filter's
   * own views are reached through the fields of filterLayout.
   */
  @NonNull
  public final com.belvonor.android.databinding.ViewLayoutEvaluationFilterGoodsBinding filterLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final android.widget.RadioGroup rgSort;

  @NonNull
  public final android.widget.TextView tvFilter;

  /**
   * Only stores the references it is given. _localFieldCount is the number of observed slots the
   * subclass tracks; ActivityEvaluationGoodsLayoutBindingImpl passes 1, for the included filter
   * binding.
   */
  protected ActivityEvaluationGoodsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.drawerlayout.widget.DrawerLayout drawerLayout,
      com.belvonor.android.databinding.ViewLayoutEvaluationFilterGoodsBinding filterLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout,
      android.widget.RadioGroup rgSort,
      android.widget.TextView tvFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.filterLayout = filterLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rgSort = rgSort;
    this.tvFilter = tvFilter;
  }

  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless the app has set one
    // through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false still lets the top view's layout parameters be
    // resolved against root without adding the view to it.
    return ViewDataBinding.<ActivityEvaluationGoodsLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_goods_layout, root, attachToRoot, component);
  }

  /**
   * With no parent, the layout's top view is inflated against no container, so its layout_
   * attributes are not resolved until it is placed somewhere.
   */
  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityEvaluationGoodsLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_goods_layout, null, false, component);
  }

  /**
   * Binds a view tree that already exists, for example one passed to setContentView. The layout id
   * tells DataBindingUtil which binding to create for that view.
   */
  public static ActivityEvaluationGoodsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationGoodsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind is declared to return the general
    // ViewDataBinding type.
    return (ActivityEvaluationGoodsLayoutBinding)bind(component, view, R.layout.activity_evaluation_goods_layout);
  }
}
