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

public abstract class ItemSearchUserV2ResultBinding extends ViewDataBinding {
  /**
   * avatar and follow are custom widget types, so a layout change that gives those IDs other view
   * classes breaks the subclass's casts.
   */
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget avatar;

  @NonNull
  public final com.mb.library.ui.widget.user.view.UserFollowWidget follow;

  @NonNull
  public final android.widget.TextView tvIntegral;

  @NonNull
  public final android.widget.TextView tvUsername;

  @NonNull
  public final android.widget.TextView userCounts;

  /**
   * The subclass passes 0 for _localFieldCount, meaning no observable fields. The view arguments
   * must stay in this order to line up with its casts of slots 1 to 5.
   */
  protected ItemSearchUserV2ResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.mb.library.ui.widget.user.view.AvatarWidget avatar,
      com.mb.library.ui.widget.user.view.UserFollowWidget follow,
      android.widget.TextView tvIntegral,
      android.widget.TextView tvUsername,
      android.widget.TextView userCounts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.follow = follow;
    this.tvIntegral = tvIntegral;
    this.tvUsername = tvUsername;
    this.userCounts = userCounts;
  }

  @NonNull
  public static ItemSearchUserV2ResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the DataBindingUtil default component and defers to the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchUserV2ResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_search_user_v2_result and hands back its binding. attachToRoot
    // decides whether the new view is added to root, as with LayoutInflater.
    return ViewDataBinding.<ItemSearchUserV2ResultBinding>inflateInternal(inflater, R.layout.item_search_user_v2_result, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchUserV2ResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaulting wrapper for the overload that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchUserV2ResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false leaves the root detached and without parent-derived layout
    // params. Attaching it is left to the caller.
    return ViewDataBinding.<ItemSearchUserV2ResultBinding>inflateInternal(inflater, R.layout.item_search_user_v2_result, null, false, component);
  }

  public static ItemSearchUserV2ResultBinding bind(@NonNull View view) {
    // Uses the default component to bind a view that already exists rather than inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchUserV2ResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind keys its lookup by item_search_user_v2_result, and the result is cast to this
    // binding type.
    return (ItemSearchUserV2ResultBinding)bind(component, view, R.layout.item_search_user_v2_result);
  }
}
