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
 * Base binding for the category filter layout. It exposes four views with ids and provides static
 * inflate and bind entry points; the concrete subclass supplies the views.
 */
public abstract class ViewEvaluationLocalCategoryFilterLayoutBinding extends ViewDataBinding {
  /**
   * The subclass fills this from slot 1 of the mapped view array; the RecyclerView and the two
   * TextViews come from slots 2 to 4.
   */
  @NonNull
  public final android.widget.LinearLayout llFilterCategory;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFilterCategory;

  @NonNull
  public final android.widget.TextView tvConfirmCategory;

  @NonNull
  public final android.widget.TextView tvResetCategory;

  /**
   * The subclass passes the views in this parameter order, and the constructor stores each one in
   * the matching final field.
   */
  protected ViewEvaluationLocalCategoryFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llFilterCategory,
      androidx.recyclerview.widget.RecyclerView rvFilterCategory,
      android.widget.TextView tvConfirmCategory,
      android.widget.TextView tvResetCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFilterCategory = llFilterCategory;
    this.rvFilterCategory = rvFilterCategory;
    this.tvConfirmCategory = tvConfirmCategory;
    this.tvResetCategory = tvResetCategory;
  }

  /**
   * Uses the default component from DataBindingUtil. When attachToRoot is true, the inflated
   * layout is added to root.
   */
  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this one layout resource and returns the binding that inflateInternal creates for
    // it.
    return ViewDataBinding.<ViewEvaluationLocalCategoryFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_category_filter_layout, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is not attached to any view.
   */
  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null parent and false flag mean the root's layout params are not resolved against a
    // parent and the view is not attached.
    return ViewDataBinding.<ViewEvaluationLocalCategoryFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_category_filter_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ViewEvaluationLocalCategoryFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast is needed because the base bind call returns a general ViewDataBinding.
   */
  @Deprecated
  public static ViewEvaluationLocalCategoryFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewEvaluationLocalCategoryFilterLayoutBinding)bind(component, view, R.layout.view_evaluation_local_category_filter_layout);
  }
}
