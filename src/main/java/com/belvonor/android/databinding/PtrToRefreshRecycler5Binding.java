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
 * Declares the typed view fields for layout ptr_to_refresh_recycler5. The class is abstract, so
 * the inflate and bind methods obtain the concrete object through ViewDataBinding, which for this
 * layout is PtrToRefreshRecycler5BindingImpl. All fields are final and set only by the
 * constructor.
 */
public abstract class PtrToRefreshRecycler5Binding extends ViewDataBinding {
  @NonNull
  public final android.view.View content;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  @NonNull
  public final android.view.View listContent;

  @NonNull
  public final android.view.View loadingBar;

  @NonNull
  public final android.view.View loadingView;

  @NonNull
  public final android.widget.FrameLayout refreshContainer;

  @NonNull
  public final android.view.View refreshContent;

  /**
   * A nested binding, not a View. PtrToRefreshRecycler5BindingImpl passes null here when no view
   * with id refresh_layout was mapped, despite the annotation.
   */
  @NonNull
  public final com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout;

  @NonNull
  public final android.view.View refreshLayoutBinding;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefresh;

  @NonNull
  public final android.widget.LinearLayout stateLayout;

  @NonNull
  public final android.widget.TextView txtAll;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The Impl passes 0.
   * View arguments arrive already cast by the subclass, in the same order as the fields.
   */
  protected PtrToRefreshRecycler5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View content,
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar,
      android.view.View listContent,
      android.view.View loadingBar,
      android.view.View loadingView,
      android.widget.FrameLayout refreshContainer,
      android.view.View refreshContent,
      com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout,
      android.view.View refreshLayoutBinding,
      com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefresh,
      android.widget.LinearLayout stateLayout,
      android.widget.TextView txtAll) {
    // Must come first. ViewDataBinding records the component and root before any field of this
    // class is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.customLoadingBar = customLoadingBar;
    this.listContent = listContent;
    this.loadingBar = loadingBar;
    this.loadingView = loadingView;
    this.refreshContainer = refreshContainer;
    this.refreshContent = refreshContent;
    this.refreshLayout = refreshLayout;
    this.refreshLayoutBinding = refreshLayoutBinding;
    this.smartRefresh = smartRefresh;
    this.stateLayout = stateLayout;
    this.txtAll = txtAll;
  }

  @NonNull
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root. When attachToRoot
    // is true it still returns the binding of the inflated layout, not one for root.
    return ViewDataBinding.<PtrToRefreshRecycler5Binding>inflateInternal(inflater, R.layout.ptr_to_refresh_recycler5, root, attachToRoot, component);
  }

  @NonNull
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the result is inflated detached, the same as passing null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes null and false so the inflated view is the layout root and is never added to a
    // parent.
    return ViewDataBinding.<PtrToRefreshRecycler5Binding>inflateInternal(inflater, R.layout.ptr_to_refresh_recycler5, null, false, component);
  }

  public static PtrToRefreshRecycler5Binding bind(@NonNull View view) {
    // Binds an already inflated view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PtrToRefreshRecycler5Binding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id. The cast assumes the view was
    // inflated from ptr_to_refresh_recycler5.
    return (PtrToRefreshRecycler5Binding)bind(component, view, R.layout.ptr_to_refresh_recycler5);
  }
}
