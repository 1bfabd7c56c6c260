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
 * Abstract data-binding handle for item_local_biz. It holds ten views (text fields, an icon, a
 * FrameLayout container and a plain View) filled in by a subclass. The static methods inflate or
 * bind the layout and return the binding the base class creates.
 */
public abstract class ItemLocalBizBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView itemAddress;

  @NonNull
  public final android.widget.TextView itemCity;

  @NonNull
  public final android.widget.FrameLayout itemContainer;

  @NonNull
  public final android.widget.TextView itemCount;

  @NonNull
  public final android.widget.TextView itemDiscount;

  @NonNull
  public final android.widget.TextView itemDistance;

  @NonNull
  public final android.widget.ImageView itemIcon;

  @NonNull
  public final android.widget.TextView itemTags;

  @NonNull
  public final android.widget.TextView itemTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final android.view.View itemTopTag;

  /**
   * Views arrive already found and typed; the constructor only stores them, so each field keeps
   * whatever the subclass passed.
   */
  protected ItemLocalBizBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView itemAddress,
      android.widget.TextView itemCity,
      android.widget.FrameLayout itemContainer,
      android.widget.TextView itemCount,
      android.widget.TextView itemDiscount,
      android.widget.TextView itemDistance,
      android.widget.ImageView itemIcon,
      android.widget.TextView itemTags,
      android.widget.TextView itemTitle,
      android.view.View itemTopTag) {
    // The base class gets the component, root and count of observable fields before any view field
    // is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAddress = itemAddress;
    this.itemCity = itemCity;
    this.itemContainer = itemContainer;
    this.itemCount = itemCount;
    this.itemDiscount = itemDiscount;
    this.itemDistance = itemDistance;
    this.itemIcon = itemIcon;
    this.itemTags = itemTags;
    this.itemTitle = itemTitle;
    this.itemTopTag = itemTopTag;
  }

  @NonNull
  public static ItemLocalBizBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemLocalBizBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_local_biz with the given parent and attach flag through the base class and
    // returns its binding already typed as this class.
    return ViewDataBinding.<ItemLocalBizBinding>inflateInternal(inflater, R.layout.item_local_biz, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLocalBizBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemLocalBizBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with a null parent and attaching off.
    return ViewDataBinding.<ItemLocalBizBinding>inflateInternal(inflater, R.layout.item_local_biz, null, false, component);
  }

  public static ItemLocalBizBinding bind(@NonNull View view) {
    // For a view inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLocalBizBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view holds item_local_biz; the base bind picks the binding by the layout id
    // passed here.
    return (ItemLocalBizBinding)bind(component, view, R.layout.item_local_biz);
  }
}
