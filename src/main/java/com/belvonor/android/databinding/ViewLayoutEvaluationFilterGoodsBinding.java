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
 * Gives typed access to the views of view_layout_evaluation_filter_goods. It holds ten public
 * final view references that the constructor sets once. Its static factories either inflate the
 * layout or wrap a view that is already inflated. A subclass passes the views in after it maps
 * them out of the inflated tree.
 */
public abstract class ViewLayoutEvaluationFilterGoodsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnConfirmFilter;

  @NonNull
  public final android.widget.TextView btnResetFilter;

  @NonNull
  public final android.widget.ProgressBar filterProgressLoading;

  @NonNull
  public final android.widget.RelativeLayout filterRlCategory;

  @NonNull
  public final android.widget.RelativeLayout filterRlGoods;

  @NonNull
  public final android.widget.RelativeLayout filterRlStore;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView filterTclvCategory;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView filterTclvGoods;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView filterTclvStore;

  @NonNull
  public final android.widget.TextView storeFilterExpander;

  /**
   * _localFieldCount tells the superclass how many observable fields a subclass tracks. The ten
   * views are stored exactly as passed, so a subclass must give them in this parameter order, or
   * fields end up holding the wrong view or fail their casts.
   */
  protected ViewLayoutEvaluationFilterGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnConfirmFilter,
      android.widget.TextView btnResetFilter,
      android.widget.ProgressBar filterProgressLoading,
      android.widget.RelativeLayout filterRlCategory,
      android.widget.RelativeLayout filterRlGoods,
      android.widget.RelativeLayout filterRlStore,
      com.ns.developer.tagview.widget.TagCloudLinkView filterTclvCategory,
      com.ns.developer.tagview.widget.TagCloudLinkView filterTclvGoods,
      com.ns.developer.tagview.widget.TagCloudLinkView filterTclvStore,
      android.widget.TextView storeFilterExpander) {
    // The superclass keeps the component and the root view before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmFilter = btnConfirmFilter;
    this.btnResetFilter = btnResetFilter;
    this.filterProgressLoading = filterProgressLoading;
    this.filterRlCategory = filterRlCategory;
    this.filterRlGoods = filterRlGoods;
    this.filterRlStore = filterRlStore;
    this.filterTclvCategory = filterTclvCategory;
    this.filterTclvGoods = filterTclvGoods;
    this.filterTclvStore = filterTclvStore;
    this.storeFilterExpander = storeFilterExpander;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil. When attachToRoot is true the new
   * view is added to root; when it is false, root only supplies the layout parameters.
   */
  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout resource through the library and returns the binding made for it, cast
    // to this type; root and attachToRoot behave as in LayoutInflater.
    return ViewDataBinding.<ViewLayoutEvaluationFilterGoodsBinding>inflateInternal(inflater, R.layout.view_layout_evaluation_filter_goods, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the caller must add the returned root view to a hierarchy itself.
   */
  @NonNull
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewLayoutEvaluationFilterGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equal to the four-argument form with a null parent and attachToRoot false, so the layout's
    // own layout_ attributes have no parent to resolve against.
    return ViewDataBinding.<ViewLayoutEvaluationFilterGoodsBinding>inflateInternal(inflater, R.layout.view_layout_evaluation_filter_goods, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  public static ViewLayoutEvaluationFilterGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLayoutEvaluationFilterGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for view against this layout id and casts it; view should be the root of an
    // inflated view_layout_evaluation_filter_goods.
    return (ViewLayoutEvaluationFilterGoodsBinding)bind(component, view, R.layout.view_layout_evaluation_filter_goods);
  }
}
