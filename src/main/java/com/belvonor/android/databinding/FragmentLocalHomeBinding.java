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
 * Abstract data-binding base for the fragment_local_home layout. It exposes six child views as
 * public fields. The static factories pass the layout ID to ViewDataBinding, which builds the
 * concrete subclass (FragmentLocalHomeBindingImpl below), and that subclass fills the fields
 * through this constructor.
 */
public abstract class FragmentLocalHomeBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  /**
   * Typed as a plain View, so callers that need a specific widget type must cast it.
   */
  @NonNull
  public final android.view.View localHomeUgcAdView;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicatorCategory;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the Impl passes
   * 0. The views arrive already looked up by the subclass, so this constructor only stores them.
   */
  protected FragmentLocalHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBarLayout,
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar,
      android.view.View localHomeUgcAdView,
      net.lucode.hackware.magicindicator.MagicIndicator magicIndicatorCategory,
      com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout,
      androidx.viewpager.widget.ViewPager viewPager) {
    // The super call must come first, because it records the root and component that later rebinds
    // use.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.customLoadingBar = customLoadingBar;
    this.localHomeUgcAdView = localHomeUgcAdView;
    this.magicIndicatorCategory = magicIndicatorCategory;
    this.smartRefreshLayout = smartRefreshLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_local_home with the given root and attach flag,
    // then binds the result. Unlike the view-binding classes, attaching is left to the inflater
    // itself.
    return ViewDataBinding.<FragmentLocalHomeBinding>inflateInternal(inflater, R.layout.fragment_local_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attach set to false, the view is created without parent layout params.
    return ViewDataBinding.<FragmentLocalHomeBinding>inflateInternal(inflater, R.layout.fragment_local_home, null, false, component);
  }

  public static FragmentLocalHomeBinding bind(@NonNull View view) {
    // Follows the same default-component rule as the inflate overloads above.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocalHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind(component, view, layoutId) returns the ViewDataBinding built for this
    // layout ID. The cast narrows it to this abstract type.
    return (FragmentLocalHomeBinding)bind(component, view, R.layout.fragment_local_home);
  }
}
