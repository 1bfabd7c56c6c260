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
 * Declares the public fields for the activity_message_detail_list layout: a back button, a back
 * image, an included refresh/recycler binding, and filter and title texts. It also declares the
 * static factories that create the binding. Every factory ends in either
 * ViewDataBinding.inflateInternal or the base bind, with this layout's id. Those without a
 * component argument use DataBindingUtil's default component. A concrete subclass fills the fields
 * through the protected constructor.
 */
public abstract class ActivityMessageDetailListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnBack;

  @NonNull
  public final android.widget.ImageView ivBack;

  /**
   * The binding of an included layout rather than a plain view, so the views inside it are reached
   * through this object.
   */
  @NonNull
  public final com.belvonor.android.databinding.PtrToRefreshRecycler5Binding layoutContent;

  @NonNull
  public final android.widget.TextView tvFilter;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * _localFieldCount tells the base class how many observed fields to track; the implementation
   * passes 1, for layoutContent.
   */
  protected ActivityMessageDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnBack,
      android.widget.ImageView ivBack,
      com.belvonor.android.databinding.PtrToRefreshRecycler5Binding layoutContent,
      android.widget.TextView tvFilter,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.ivBack = ivBack;
    this.layoutContent = layoutContent;
    this.tvFilter = tvFilter;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root may be null, and attachToRoot is handled by
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed as Object and handed as is to inflateInternal together with this
    // layout's id.
    return ViewDataBinding.<ActivityMessageDetailListBinding>inflateInternal(inflater, R.layout.activity_message_detail_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, this overload inflates unattached through the component form below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false: the result is not attached and gets no parent layout params.
    return ViewDataBinding.<ActivityMessageDetailListBinding>inflateInternal(inflater, R.layout.activity_message_detail_list, null, false, component);
  }

  public static ActivityMessageDetailListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageDetailListBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base bind with this layout's id and casts the result to this type.
    return (ActivityMessageDetailListBinding)bind(component, view, R.layout.activity_message_detail_list);
  }
}
