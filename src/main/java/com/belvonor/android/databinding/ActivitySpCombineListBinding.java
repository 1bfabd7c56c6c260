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
 * Holds typed references to the five views of the activity_sp_combine_list layout: a loading bar,
 * a back image button, a tab indicator, a ViewPager2 and the nested binding of an included search
 * bar. An instance comes either from an inflate overload, which creates the view tree, or from a
 * bind overload, which wraps a tree that already exists. Every path ends in ViewDataBinding with
 * this layout's id. The protected constructor sets the final fields once, and the subclass
 * supplies the views it located.
 */
public abstract class ActivitySpCombineListBinding extends ViewDataBinding {
  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  @NonNull
  public final android.widget.ImageView imageBtnBack;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

  /**
   * Nested binding of the included search bar, so callers reach the bar's own views through it
   * rather than through a single View.
   */
  @NonNull
  public final com.belvonor.android.databinding.SpSearchBarBinding searchBinding;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * Takes the views in a fixed order that the subclass must follow. The field count is forwarded
   * so ViewDataBinding can size its observer table.
   */
  protected ActivitySpCombineListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar,
      android.widget.ImageView imageBtnBack,
      net.lucode.hackware.magicindicator.MagicIndicator magicIndicator,
      com.belvonor.android.databinding.SpSearchBarBinding searchBinding,
      androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.imageBtnBack = imageBtnBack;
    this.magicIndicator = magicIndicator;
    this.searchBinding = searchBinding;
    this.viewPager = viewPager;
  }

  /**
   * When attachToRoot is true, the inflated tree is added under root. When it is false, root only
   * supplies layout params.
   */
  @NonNull
  public static ActivitySpCombineListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and uses the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySpCombineListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen in one call, keyed on the activity_sp_combine_list layout id.
    return ViewDataBinding.<ActivitySpCombineListBinding>inflateInternal(inflater, R.layout.activity_sp_combine_list, root, attachToRoot, component);
  }

  /**
   * For when no parent is known: the tree is inflated detached.
   */
  @NonNull
  public static ActivitySpCombineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivitySpCombineListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false for attach mean the result has no parent and no layout params from a
    // container.
    return ViewDataBinding.<ActivitySpCombineListBinding>inflateInternal(inflater, R.layout.activity_sp_combine_list, null, false, component);
  }

  /**
   * Wraps a view that was inflated from this layout. The view must be that layout's root.
   */
  public static ActivitySpCombineListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpCombineListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the lookup confirm the view belongs to this layout. The cast narrows the
    // base type that bind returns.
    return (ActivitySpCombineListBinding)bind(component, view, R.layout.activity_sp_combine_list);
  }
}
