/*
 * Exposes typed, final references to every identified view of the singleproduct_recycler_item
 * layout, so callers can fill one item without repeated id lookups. The views are grouped under
 * several LinearLayouts and a RelativeLayout. They include an image with status, award and select
 * markers, price and discount texts, title and description, store and time texts with a countdown
 * view, a user avatar and name, and trending and up-value rows. One field, layoutRank, is a nested
 * binding rather than a view. Callers enter through the static inflate methods, and the
 * constructor fills each field exactly once.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.TimeDownView;
import com.mb.library.ui.widget.layout.WrapParentLayout;

public abstract class SingleproductRecyclerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAward;

  @NonNull
  public final TextView itemDiscountDesc;

  @NonNull
  public final StrikeThroughTextView itemListPrice;

  @NonNull
  public final TextView itemUpValue;

  /**
   * Nested binding for the rank area. Its own views are reached through its fields, not through
   * this class.
   */
  @NonNull
  public final LayoutRankBinding layoutRank;

  @NonNull
  public final RelativeLayout layoutTrendingInfo;

  @NonNull
  public final LinearLayout layoutUpInfo;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final WrapParentLayout llOther;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final ImageView selectIndicator;

  @NonNull
  public final TextView singleProductStatus;

  @NonNull
  public final TextView singleproductDescription;

  @NonNull
  public final RoundedImageView singleproductImg;

  /**
   * The item's LinearLayout root. SingleproductRecyclerItemBindingImpl passes slot 0 of its
   * bindings array here.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView singleproductPrice;

  @NonNull
  public final TextView singleproductStore;

  @NonNull
  public final TextView singleproductViewNumTime;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView txtDownPersent;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TimeDownView txtTimeDown;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView userName;

  /**
   * Takes 25 view and binding references in field order, plus the three base-class arguments. The
   * arguments are positional and many share the TextView type. Reordering parameters without
   * matching the implementation's super call would therefore swap views silently instead of
   * failing to compile.
   */
  protected SingleproductRecyclerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgAward, TextView itemDiscountDesc,
      StrikeThroughTextView itemListPrice, TextView itemUpValue, LayoutRankBinding layoutRank,
      RelativeLayout layoutTrendingInfo, LinearLayout layoutUpInfo, LinearLayout llMsg,
      WrapParentLayout llOther, LinearLayout llTitle, LinearLayout llUser, ImageView selectIndicator,
      TextView singleProductStatus, TextView singleproductDescription,
      RoundedImageView singleproductImg, LinearLayout rootLayout, TextView singleproductPrice,
      TextView singleproductStore, TextView singleproductViewNumTime, TextView tvStore,
      TextView txtDownPersent, TextView txtTime, TimeDownView txtTimeDown, CircleImageView userIcon,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAward = imgAward;
    this.itemDiscountDesc = itemDiscountDesc;
    this.itemListPrice = itemListPrice;
    this.itemUpValue = itemUpValue;
    this.layoutRank = layoutRank;
    this.layoutTrendingInfo = layoutTrendingInfo;
    this.layoutUpInfo = layoutUpInfo;
    this.llMsg = llMsg;
    this.llOther = llOther;
    this.llTitle = llTitle;
    this.llUser = llUser;
    this.selectIndicator = selectIndicator;
    this.singleProductStatus = singleProductStatus;
    this.singleproductDescription = singleproductDescription;
    this.singleproductImg = singleproductImg;
    this.rootLayout = rootLayout;
    this.singleproductPrice = singleproductPrice;
    this.singleproductStore = singleproductStore;
    this.singleproductViewNumTime = singleproductViewNumTime;
    this.tvStore = tvStore;
    this.txtDownPersent = txtDownPersent;
    this.txtTime = txtTime;
    this.txtTimeDown = txtTimeDown;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @NonNull
  public static SingleproductRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, giving the same result as the four-argument
    // form given that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates singleproduct_recycler_item and returns its binding. With a null root, attachToRoot
    // has no parent to attach to.
    return ViewDataBinding.<SingleproductRecyclerItemBinding>inflateInternal(inflater, R.layout.singleproduct_recycler_item, root, attachToRoot, component);
  }
}
