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
 * Exposes the six views of the activity_sp_content_list layout as typed final fields: a loading
 * bar, a drawer, a fragment container, a title bar and the bindings of two included filter
 * layouts. The inflate overloads create the tree from this layout, and the bind overloads wrap a
 * tree that already exists. Both kinds hand the layout id to ViewDataBinding to obtain the
 * instance. Overloads without a component fill in DataBindingUtil's default one. The protected
 * constructor stores the views once, in the order the subclass passes them.
 */
public abstract class ActivitySpContentListBinding extends ViewDataBinding {
  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  /**
   * Binding of the included filter layout, giving typed access to the views inside it.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSpFilterBinding layoutFilter;

  /**
   * Binding of the second included layout, the result filter, kept separate from the first.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSpResultFilterBinding layoutResultFilter;

  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar;

  /**
   * The subclass must pass views in this order. _localFieldCount reaches ViewDataBinding, which
   * uses it to size the table of observed fields.
   */
  protected ActivitySpContentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar,
      androidx.drawerlayout.widget.DrawerLayout drawerLayout,
      android.widget.FrameLayout fragmentContainer,
      com.belvonor.android.databinding.LayoutSpFilterBinding layoutFilter,
      com.belvonor.android.databinding.LayoutSpResultFilterBinding layoutResultFilter,
      com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.layoutFilter = layoutFilter;
    this.layoutResultFilter = layoutResultFilter;
    this.titleBar = titleBar;
  }

  /**
   * root supplies layout params. The new tree is attached to it only if attachToRoot is true.
   */
  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and construction of the binding happen together for the activity_sp_content_list
    // layout id.
    return ViewDataBinding.<ActivitySpContentListBinding>inflateInternal(inflater, R.layout.activity_sp_content_list, root, attachToRoot, component);
  }

  /**
   * For callers with no parent: the result is built detached.
   */
  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attach set to false, the tree has no parent and no layout params from
    // one.
    return ViewDataBinding.<ActivitySpContentListBinding>inflateInternal(inflater, R.layout.activity_sp_content_list, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout. It must be the layout's root view.
   */
  public static ActivitySpContentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpContentListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the lookup check the view against this layout. The cast narrows the
    // returned base type.
    return (ActivitySpContentListBinding)bind(component, view, R.layout.activity_sp_content_list);
  }
}
