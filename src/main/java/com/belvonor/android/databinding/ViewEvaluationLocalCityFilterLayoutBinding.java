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
 * Typed handle on the view_evaluation_local_city_filter_layout layout. It exposes four views as
 * final fields and offers static factories that either inflate fresh views from the layout or wrap
 * views that were already inflated. The concrete subclass the runtime creates fills the fields, so
 * callers read views from them instead of looking them up by id.
 */
public abstract class ViewEvaluationLocalCityFilterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llFilterCity;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFilterCity;

  @NonNull
  public final android.widget.TextView tvConfirmCity;

  @NonNull
  public final android.widget.TextView tvResetCity;

  /**
   * Only subclasses call this, with views already found in the inflated tree; the fields are
   * final, so they keep pointing at those views for the binding's lifetime.
   */
  protected ViewEvaluationLocalCityFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llFilterCity,
      androidx.recyclerview.widget.RecyclerView rvFilterCity,
      android.widget.TextView tvConfirmCity,
      android.widget.TextView tvResetCity) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.llFilterCity = llFilterCity;
    this.rvFilterCity = rvFilterCity;
    this.tvConfirmCity = tvConfirmCity;
    this.tvResetCity = tvResetCity;
  }

  /**
   * Uses the default DataBindingComponent registered with DataBindingUtil, which is null if none
   * was set. With attachToRoot true the new views are added to root; with false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the runtime which binding class to build for the inflated tree.
    return ViewDataBinding.<ViewEvaluationLocalCityFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_city_filter_layout, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the inflated root gets no parent layout parameters and is attached
   * nowhere until the caller adds it.
   */
  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationLocalCityFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_city_filter_layout, null, false, component);
  }

  /**
   * For views already inflated from this layout, for example a list row's existing item view, so
   * nothing is inflated twice.
   */
  public static ViewEvaluationLocalCityFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalCityFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, so the cast narrows it to this layout's type.
    return (ViewEvaluationLocalCityFilterLayoutBinding)bind(component, view, R.layout.view_evaluation_local_city_filter_layout);
  }
}
