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
 * Abstract holder for the twelve view references of R.layout.activity_evaluation_local_layout.
 * ActivityEvaluationLocalLayoutBindingImpl fills them, and callers obtain an instance through the
 * static inflate and bind methods.
 */
public abstract class ActivityEvaluationLocalLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView ctvlCategoryLayout;

  @NonNull
  public final android.widget.TextView ctvlCityLayout;

  @NonNull
  public final android.widget.TextView ctvlSortLayout;

  @NonNull
  public final android.widget.TextView ctvlStoreLayout;

  /**
   * FrameLayout that hosts the three included filter layouts below. In
   * ActivityEvaluationLocalLayoutBindingImpl it is slot 5, the parent index given to setIncludes.
   */
  @NonNull
  public final android.widget.FrameLayout flFilterLayout;

  /**
   * This and the next two fields are binding objects, not Views, for three included layouts. Their
   * views are reached through each binding's own fields.
   */
  @NonNull
  public final com.belvonor.android.databinding.ViewEvaluationLocalCategoryFilterLayoutBinding llFilterCategoryViewBinding;

  @NonNull
  public final com.belvonor.android.databinding.ViewEvaluationLocalCityFilterLayoutBinding llFilterCityViewBinding;

  @NonNull
  public final com.belvonor.android.databinding.ViewEvaluationLocalStoreFilterLayoutBinding llFilterStoreViewBinding;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final android.widget.RelativeLayout rlFilterSortLayout;

  /**
   * rvArticleList and rvSortList are separate RecyclerViews, so each is given its own adapter and
   * layout manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvArticleList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSortList;

  /**
   * Only assigns the fields. The subclass passes 3 for _localFieldCount, one observed slot for
   * each included filter binding.
   */
  protected ActivityEvaluationLocalLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView ctvlCategoryLayout,
      android.widget.TextView ctvlCityLayout,
      android.widget.TextView ctvlSortLayout,
      android.widget.TextView ctvlStoreLayout,
      android.widget.FrameLayout flFilterLayout,
      com.belvonor.android.databinding.ViewEvaluationLocalCategoryFilterLayoutBinding llFilterCategoryViewBinding,
      com.belvonor.android.databinding.ViewEvaluationLocalCityFilterLayoutBinding llFilterCityViewBinding,
      com.belvonor.android.databinding.ViewEvaluationLocalStoreFilterLayoutBinding llFilterStoreViewBinding,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout,
      android.widget.RelativeLayout rlFilterSortLayout,
      androidx.recyclerview.widget.RecyclerView rvArticleList,
      androidx.recyclerview.widget.RecyclerView rvSortList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctvlCategoryLayout = ctvlCategoryLayout;
    this.ctvlCityLayout = ctvlCityLayout;
    this.ctvlSortLayout = ctvlSortLayout;
    this.ctvlStoreLayout = ctvlStoreLayout;
    this.flFilterLayout = flFilterLayout;
    this.llFilterCategoryViewBinding = llFilterCategoryViewBinding;
    this.llFilterCityViewBinding = llFilterCityViewBinding;
    this.llFilterStoreViewBinding = llFilterStoreViewBinding;
    this.refreshLayout = refreshLayout;
    this.rlFilterSortLayout = rlFilterSortLayout;
    this.rvArticleList = rvArticleList;
    this.rvSortList = rvSortList;
  }

  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless
    // DataBindingUtil.setDefaultComponent has been called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false lets the top view's layout parameters be resolved
    // against root while leaving the view detached.
    return ViewDataBinding.<ActivityEvaluationLocalLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_local_layout, root, attachToRoot, component);
  }

  /**
   * With no parent, layout_ attributes on the top view have no container to resolve against until
   * the view is added somewhere.
   */
  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityEvaluationLocalLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_local_layout, null, false, component);
  }

  /**
   * Binds a view tree that is already inflated. The layout id tells DataBindingUtil which binding
   * to build for it.
   */
  public static ActivityEvaluationLocalLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationLocalLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding returned by ViewDataBinding.bind.
    return (ActivityEvaluationLocalLayoutBinding)bind(component, view, R.layout.activity_evaluation_local_layout);
  }
}
