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
 * Base data-binding class for the item_sp_recycle_and_more layout, holding its bound views and
 * nested bindings. Every factory below hands the actual construction to ViewDataBinding, which
 * yields the generated subclass.
 */
public abstract class ItemSpRecycleAndMoreBinding extends ViewDataBinding {
  /**
   * Binding for the included detail layout. The subclass builds it from a plain view instead of
   * receiving it ready-made from mapBindings.
   */
  @NonNull
  public final com.belvonor.android.databinding.SpDetailItemLayoutBinding detailLayout;

  @NonNull
  public final android.view.View divider;

  /**
   * headerLayout and layoutHeader are two separate bindings of the same header layout type, one
   * per include.
   */
  @NonNull
  public final com.belvonor.android.databinding.ItemPushMessageHeaderBinding headerLayout;

  @NonNull
  public final com.belvonor.android.databinding.ItemPushMessageHeaderBinding layoutHeader;

  @NonNull
  public final com.belvonor.android.databinding.LayoutMoreBinding layoutMore;

  @NonNull
  public final com.belvonor.android.databinding.SearchRankListMoreBinding moreLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields to track. The remaining
   * parameters must follow the order in which the subclass passes its views.
   */
  protected ItemSpRecycleAndMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.belvonor.android.databinding.SpDetailItemLayoutBinding detailLayout,
      android.view.View divider,
      com.belvonor.android.databinding.ItemPushMessageHeaderBinding headerLayout,
      com.belvonor.android.databinding.ItemPushMessageHeaderBinding layoutHeader,
      com.belvonor.android.databinding.LayoutMoreBinding layoutMore,
      com.belvonor.android.databinding.SearchRankListMoreBinding moreLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailLayout = detailLayout;
    this.divider = divider;
    this.headerLayout = headerLayout;
    this.layoutHeader = layoutHeader;
    this.layoutMore = layoutMore;
    this.moreLayout = moreLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemSpRecycleAndMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component and leaves the work to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSpRecycleAndMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_sp_recycle_and_more into root, attaching it only if
    // attachToRoot is true, and returns the binding created for that layout.
    return ViewDataBinding.<ItemSpRecycleAndMoreBinding>inflateInternal(inflater, R.layout.item_sp_recycle_and_more, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpRecycleAndMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSpRecycleAndMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view itself.
    return ViewDataBinding.<ItemSpRecycleAndMoreBinding>inflateInternal(inflater, R.layout.item_sp_recycle_and_more, null, false, component);
  }

  public static ItemSpRecycleAndMoreBinding bind(@NonNull View view) {
    // Binds an already-inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpRecycleAndMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the generated class for this layout. The cast
    // assumes the view was inflated from it.
    return (ItemSpRecycleAndMoreBinding)bind(component, view, R.layout.item_sp_recycle_and_more);
  }
}
