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
 * Declares the nineteen public view fields and the factory methods for the item_push_message
 * data-binding layout; the behaviour lives in a concrete subclass. The inflate overloads that take
 * no component supply DataBindingUtil's default one and forward to inflateInternal with this
 * layout id. The bind overloads forward to ViewDataBinding.bind with the same id and cast the
 * result. The push-source section is held as a nested LayoutPushFromBinding rather than a view.
 */
public abstract class ItemPushMessageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout itemCommentLayout;

  @NonNull
  public final android.widget.TextView itemCommentNum;

  @NonNull
  public final android.view.View itemDivider;

  /**
   * itemExtraInfo, itemExtraTag and itemExtraTop are typed as plain View, so callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final android.view.View itemExtraInfo;

  @NonNull
  public final android.view.View itemExtraTag;

  @NonNull
  public final android.view.View itemExtraTop;

  @NonNull
  public final android.widget.TextView itemGoodNum;

  @NonNull
  public final android.widget.ImageView itemImage;

  @NonNull
  public final android.widget.TextView itemLastDay;

  @NonNull
  public final android.widget.TextView itemListPrice;

  @NonNull
  public final android.widget.TextView itemPrice;

  @NonNull
  public final android.widget.TextView itemTime;

  @NonNull
  public final android.widget.TextView itemTitle;

  /**
   * This is a nested binding rather than a view, so the included section's views are reached
   * through it.
   */
  @NonNull
  public final LayoutPushFromBinding layoutPushFrom;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerMatchedSps;

  @NonNull
  public final android.widget.TextView txtSpNum;

  @NonNull
  public final android.widget.TextView txtTime;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final android.view.View viewDivider;

  /**
   * The view arguments arrive in the same order the fields are declared. _localFieldCount is the
   * number of observable fields the base class tracks, which the subclass in this package sets to
   * 0.
   */
  protected ItemPushMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout itemCommentLayout,
      android.widget.TextView itemCommentNum,
      android.view.View itemDivider,
      android.view.View itemExtraInfo,
      android.view.View itemExtraTag,
      android.view.View itemExtraTop,
      android.widget.TextView itemGoodNum,
      android.widget.ImageView itemImage,
      android.widget.TextView itemLastDay,
      android.widget.TextView itemListPrice,
      android.widget.TextView itemPrice,
      android.widget.TextView itemTime,
      android.widget.TextView itemTitle,
      LayoutPushFromBinding layoutPushFrom,
      androidx.recyclerview.widget.RecyclerView recyclerMatchedSps,
      android.widget.TextView txtSpNum,
      android.widget.TextView txtTime,
      android.widget.TextView txtTitle,
      android.view.View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCommentLayout = itemCommentLayout;
    this.itemCommentNum = itemCommentNum;
    this.itemDivider = itemDivider;
    this.itemExtraInfo = itemExtraInfo;
    this.itemExtraTag = itemExtraTag;
    this.itemExtraTop = itemExtraTop;
    this.itemGoodNum = itemGoodNum;
    this.itemImage = itemImage;
    this.itemLastDay = itemLastDay;
    this.itemListPrice = itemListPrice;
    this.itemPrice = itemPrice;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
    this.layoutPushFrom = layoutPushFrom;
    this.recyclerMatchedSps = recyclerMatchedSps;
    this.txtSpNum = txtSpNum;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
    this.viewDivider = viewDivider;
  }

  @NonNull
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so that callers who set none still get one. attachToRoot set
    // to true adds the inflated view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPushMessageBinding>inflateInternal(inflater, R.layout.item_push_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the result's root is a detached layout
    // root.
    return ViewDataBinding.<ItemPushMessageBinding>inflateInternal(inflater, R.layout.item_push_message, null, false, component);
  }

  public static ItemPushMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPushMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from item_push_message. The layout id lets the
    // library choose the matching binding class.
    return (ItemPushMessageBinding)bind(component, view, R.layout.item_push_message);
  }
}
