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
 * Abstract holder for the four views of R.layout.activity_evaluation_report_layout: two lists,
 * each with a title. ActivityEvaluationReportLayoutBindingImpl supplies the references, and
 * callers get an instance from inflate or bind.
 */
public abstract class ActivityEvaluationReportLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvGoodsCategory;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLocalCity;

  @NonNull
  public final android.widget.TextView tvGoodsTitle;

  @NonNull
  public final android.widget.TextView tvLocalTitle;

  /**
   * Only assigns the fields. ActivityEvaluationReportLayoutBindingImpl passes 0 for
   * _localFieldCount because nothing in this layout is observed.
   */
  protected ActivityEvaluationReportLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvGoodsCategory,
      androidx.recyclerview.widget.RecyclerView rvLocalCity,
      android.widget.TextView tvGoodsTitle,
      android.widget.TextView tvLocalTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvGoodsCategory = rvGoodsCategory;
    this.rvLocalCity = rvLocalCity;
    this.tvGoodsTitle = tvGoodsTitle;
    this.tvLocalTitle = tvLocalTitle;
  }

  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which is null until an app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a root with attachToRoot false resolves layout parameters against root but does not
    // add the inflated view to it.
    return ViewDataBinding.<ActivityEvaluationReportLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_report_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout_ attributes on the top view are unresolved until it is
   * attached.
   */
  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityEvaluationReportLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_report_layout, null, false, component);
  }

  /**
   * Wraps a view that was inflated elsewhere. The layout id lets DataBindingUtil pick the binding
   * for it.
   */
  public static ActivityEvaluationReportLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationReportLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned by the library bind.
    return (ActivityEvaluationReportLayoutBinding)bind(component, view, R.layout.activity_evaluation_report_layout);
  }
}
