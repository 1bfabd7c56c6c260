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
 * Abstract holder for the eleven views of layout item_single_product_subject_new. The Impl
 * subclass finds these views by id and passes them to the constructor. The static inflate and bind
 * methods return that subclass through ViewDataBinding's layout-id lookup.
 */
public abstract class ItemSingleProductSubjectNewBinding extends ViewDataBinding {
  /**
   * All eleven fields are final and set only by the constructor. The only non-text views are the
   * two ImageViews and the FrameLayout layoutContainer; every other field is a TextView.
   */
  @NonNull
  public final android.widget.ImageView coverImage;

  @NonNull
  public final android.widget.ImageView imgCover;

  @NonNull
  public final android.widget.FrameLayout layoutContainer;

  @NonNull
  public final android.widget.TextView moreText;

  @NonNull
  public final android.widget.TextView productCountText;

  @NonNull
  public final android.widget.TextView subTitleText;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView txtSpCount;

  @NonNull
  public final android.widget.TextView txtSubTitle;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final android.widget.TextView viewCountText;

  /**
   * The parameter order must match the Impl's casts from bindings[1] to bindings[11]. For example,
   * the fourth view parameter, moreText, receives slot 4 (more_text). If you swap two TextView
   * parameters, the code still compiles, but the two fields silently point at each other's views.
   */
  protected ItemSingleProductSubjectNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView coverImage,
      android.widget.ImageView imgCover,
      android.widget.FrameLayout layoutContainer,
      android.widget.TextView moreText,
      android.widget.TextView productCountText,
      android.widget.TextView subTitleText,
      android.widget.TextView titleText,
      android.widget.TextView txtSpCount,
      android.widget.TextView txtSubTitle,
      android.widget.TextView txtTitle,
      android.widget.TextView viewCountText) {
    // The base class needs the component, the root and the observed-field count before the view
    // fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.imgCover = imgCover;
    this.layoutContainer = layoutContainer;
    this.moreText = moreText;
    this.productCountText = productCountText;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
    this.txtSpCount = txtSpCount;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.viewCountText = viewCountText;
  }

  @NonNull
  public static ItemSingleProductSubjectNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's current default component, so callers that don't pass a component
    // all share one setting.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSingleProductSubjectNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_single_product_subject_new under root and attaches it only when attachToRoot
    // is true. The binding that comes back is the one registered for that layout id.
    return ViewDataBinding.<ItemSingleProductSubjectNewBinding>inflateInternal(inflater, R.layout.item_single_product_subject_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSingleProductSubjectNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the component overload, so the detached form uses the same default component
    // as the others.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSingleProductSubjectNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach set to false gives a detached view tree that has no parent layout
    // params.
    return ViewDataBinding.<ItemSingleProductSubjectNewBinding>inflateInternal(inflater, R.layout.item_single_product_subject_new, null, false, component);
  }

  public static ItemSingleProductSubjectNewBinding bind(@NonNull View view) {
    // Lets an existing root view reuse the same lookup path with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSingleProductSubjectNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for this view against this layout's id, and the result is
    // cast to this type.
    return (ItemSingleProductSubjectNewBinding)bind(component, view, R.layout.item_single_product_subject_new);
  }
}
