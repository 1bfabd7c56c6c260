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
 * Typed handle on the view_evaluation_local_store_filter_layout layout, exposing five views: a
 * FlexboxLayout, a LinearLayout, a ScrollView and two text views. The static factories inflate the
 * layout or bind existing views, each routing through the four-argument or two-argument variants
 * with the default DataBindingComponent. Callers read the views from the final fields rather than
 * searching the tree.
 */
public abstract class ViewEvaluationLocalStoreFilterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.flexbox.FlexboxLayout flexFilterStore;

  @NonNull
  public final android.widget.LinearLayout llFilterStore;

  @NonNull
  public final android.widget.ScrollView scrollFilterStore;

  @NonNull
  public final android.widget.TextView tvConfirmStore;

  @NonNull
  public final android.widget.TextView tvResetStore;

  /**
   * Called only by the concrete subclass, with each view already resolved from the inflated tree
   * in the order the fields are declared.
   */
  protected ViewEvaluationLocalStoreFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.flexbox.FlexboxLayout flexFilterStore,
      android.widget.LinearLayout llFilterStore,
      android.widget.ScrollView scrollFilterStore,
      android.widget.TextView tvConfirmStore,
      android.widget.TextView tvResetStore) {
    // The local field count sizes the base class's observed-field table.
    super(_bindingComponent, _root, _localFieldCount);
    this.flexFilterStore = flexFilterStore;
    this.llFilterStore = llFilterStore;
    this.scrollFilterStore = scrollFilterStore;
    this.tvConfirmStore = tvConfirmStore;
    this.tvResetStore = tvResetStore;
  }

  /**
   * Fills in the default DataBindingComponent, which can be null if none was registered.
   * attachToRoot true adds the views to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing this layout id lets the runtime build the matching binding class for the inflated
    // tree.
    return ViewDataBinding.<ViewEvaluationLocalStoreFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_store_filter_layout, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the views come back detached and without parent layout parameters.
   */
  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, matching the one-argument factory.
    return ViewDataBinding.<ViewEvaluationLocalStoreFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_store_filter_layout, null, false, component);
  }

  /**
   * Wraps views already inflated from this layout instead of inflating new ones.
   */
  public static ViewEvaluationLocalStoreFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalStoreFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the generic ViewDataBinding returned by the base bind to this type.
    return (ViewEvaluationLocalStoreFilterLayoutBinding)bind(component, view, R.layout.view_evaluation_local_store_filter_layout);
  }
}
