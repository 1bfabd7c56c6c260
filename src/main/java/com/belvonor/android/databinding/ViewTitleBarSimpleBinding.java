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
 * Public face of view_title_bar_simple's binding. It holds six title-bar views as final fields,
 * set once by the subclass and never reassigned. Its static inflate and bind methods resolve the
 * concrete binding through DataBindingUtil.
 */
public abstract class ViewTitleBarSimpleBinding extends ViewDataBinding {
  /**
   * Left-hand navigation icon.
   */
  @NonNull
  public final android.widget.ImageView ivNavLeft;

  /**
   * First of the two right-hand icons.
   */
  @NonNull
  public final android.widget.ImageView ivNavRight;

  /**
   * Second right-hand icon.
   */
  @NonNull
  public final android.widget.ImageView ivNavRight2;

  /**
   * Text shown on the left-hand side.
   */
  @NonNull
  public final android.widget.TextView tvNavLeft;

  /**
   * Text shown on the right-hand side.
   */
  @NonNull
  public final android.widget.TextView tvNavRightText;

  /**
   * The title text.
   */
  @NonNull
  public final android.widget.TextView tvNavTitle;

  /**
   * The views arrive in this fixed order, which the subclass matches with bindings[1] to
   * bindings[6].
   */
  protected ViewTitleBarSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivNavLeft,
      android.widget.ImageView ivNavRight,
      android.widget.ImageView ivNavRight2,
      android.widget.TextView tvNavLeft,
      android.widget.TextView tvNavRightText,
      android.widget.TextView tvNavTitle) {
    // The base constructor must run before the fields are set. Passing _localFieldCount on tells
    // it how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNavLeft = ivNavLeft;
    this.ivNavRight = ivNavRight;
    this.ivNavRight2 = ivNavRight2;
    this.tvNavLeft = tvNavLeft;
    this.tvNavRightText = tvNavRightText;
    this.tvNavTitle = tvNavTitle;
  }

  @NonNull
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates view_title_bar_simple and asks the data-binding mapper for the
    // binding class of that layout id. When attachToRoot is true, the views are added to root.
    return ViewDataBinding.<ViewTitleBarSimpleBinding>inflateInternal(inflater, R.layout.view_title_bar_simple, root, attachToRoot, component);
  }

  @NonNull
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent, so layout_ attributes that need a parent's LayoutParams are not
    // applied until the caller adds the view.
    return ViewDataBinding.<ViewTitleBarSimpleBinding>inflateInternal(inflater, R.layout.view_title_bar_simple, null, false, component);
  }

  /**
   * For a view that is already inflated; the default component is used as in inflate.
   */
  public static ViewTitleBarSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTitleBarSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the binding already stored on the view by setRootTag when there is
    // one; otherwise the layout id selects the class to build.
    return (ViewTitleBarSimpleBinding)bind(component, view, R.layout.view_title_bar_simple);
  }
}
