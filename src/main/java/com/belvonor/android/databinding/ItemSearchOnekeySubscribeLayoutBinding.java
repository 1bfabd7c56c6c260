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
 * Abstract base that exposes the six views of item_search_onekey_subscribe_layout as public final
 * fields; its static factories create instances through ViewDataBinding helpers keyed on that
 * layout id.
 */
public abstract class ItemSearchOnekeySubscribeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivHasSubscribeIcon;

  @NonNull
  public final android.widget.LinearLayout llSubscribeLayout;

  @NonNull
  public final android.widget.TextView tvSubscribeCancel;

  @NonNull
  public final android.widget.TextView tvSubscribeEnd;

  @NonNull
  public final android.widget.TextView tvSubscribeKeyword;

  @NonNull
  public final android.widget.TextView tvSubscribeStart;

  /**
   * Three of the four TextView parameters sit next to each other and share a type, so passing them
   * in another order still compiles but stores the wrong view in the wrong field.
   */
  protected ItemSearchOnekeySubscribeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivHasSubscribeIcon,
      android.widget.LinearLayout llSubscribeLayout,
      android.widget.TextView tvSubscribeCancel,
      android.widget.TextView tvSubscribeEnd,
      android.widget.TextView tvSubscribeKeyword,
      android.widget.TextView tvSubscribeStart) {
    // _localFieldCount sizes the base class's table of observed fields; the views are assigned
    // only after the super call.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHasSubscribeIcon = ivHasSubscribeIcon;
    this.llSubscribeLayout = llSubscribeLayout;
    this.tvSubscribeCancel = tvSubscribeCancel;
    this.tvSubscribeEnd = tvSubscribeEnd;
    this.tvSubscribeKeyword = tvSubscribeKeyword;
    this.tvSubscribeStart = tvSubscribeStart;
  }

  @NonNull
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the layout takes root's layout params but is not added to it; the
    // caller adds it later.
    return ViewDataBinding.<ItemSearchOnekeySubscribeLayoutBinding>inflateInternal(inflater, R.layout.item_search_onekey_subscribe_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, this overload inflates a detached tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the layout's root element gets no parent layout params until it is added
    // to a ViewGroup.
    return ViewDataBinding.<ItemSearchOnekeySubscribeLayoutBinding>inflateInternal(inflater, R.layout.item_search_onekey_subscribe_layout, null, false, component);
  }

  public static ItemSearchOnekeySubscribeLayoutBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchOnekeySubscribeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of this layout; bind looks up or creates the binding for
    // that layout id.
    return (ItemSearchOnekeySubscribeLayoutBinding)bind(component, view, R.layout.item_search_onekey_subscribe_layout);
  }
}
