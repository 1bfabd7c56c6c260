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
 * Abstract binding for item_sp_detail_product_each that exposes its seven views as public final
 * fields. The static inflate and bind methods create or attach an instance for this layout, and
 * the concrete subclass supplies the views.
 */
public abstract class ItemSpDetailProductEachBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View header;

  /**
   * A binding for a nested layout rather than a plain view, so its own views are reached through
   * this object.
   */
  @NonNull
  public final com.belvonor.android.databinding.SpDetailItemLayoutBinding layoutTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.FrameLayout scrollContainer;

  /**
   * A container type from com.mb.library, held here as it stands.
   */
  @NonNull
  public final com.mb.library.ui.slideback.NestedScrollableHost scrollHost;

  @NonNull
  public final android.view.View topDivider;

  @NonNull
  public final android.view.View viewGap;

  /**
   * Views arrive in the same order as the fields; the subclass fills them from the slot array that
   * mapBindings returns.
   */
  protected ItemSpDetailProductEachBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View header,
      com.belvonor.android.databinding.SpDetailItemLayoutBinding layoutTitle,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.FrameLayout scrollContainer,
      com.mb.library.ui.slideback.NestedScrollableHost scrollHost,
      android.view.View topDivider,
      android.view.View viewGap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.scrollContainer = scrollContainer;
    this.scrollHost = scrollHost;
    this.topDivider = topDivider;
    this.viewGap = viewGap;
  }

  /**
   * Uses the app-wide default binding component. The root supplies layout parameters, and
   * attachToRoot decides whether the new view is also added to it.
   */
  @NonNull
  public static ItemSpDetailProductEachBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSpDetailProductEachBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_sp_detail_product_each and returns the binding the runtime creates for that
    // layout, cast to this type.
    return ViewDataBinding.<ItemSpDetailProductEachBinding>inflateInternal(inflater, R.layout.item_sp_detail_product_each, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpDetailProductEachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSpDetailProductEachBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated detached, without parent layout
    // parameters.
    return ViewDataBinding.<ItemSpDetailProductEachBinding>inflateInternal(inflater, R.layout.item_sp_detail_product_each, null, false, component);
  }

  public static ItemSpDetailProductEachBinding bind(@NonNull View view) {
    // For a view that has already been inflated; delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpDetailProductEachBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_sp_detail_product_each, so the binding
    // built for it is of this type.
    return (ItemSpDetailProductEachBinding)bind(component, view, R.layout.item_sp_detail_product_each);
  }
}
