/*
 * Holds typed references to every view of the item_subject_product layout, so a caller can bind a
 * product row in one step. inflate creates the tree with the parent's layout params and passes it
 * to bind. bind looks up each child id in turn, wraps the rank block in a nested
 * LayoutRankBinding, and builds the instance through the private constructor. The root is kept
 * twice, as rootLayout for getRoot and as itemRoot. A failed lookup throws a NullPointerException
 * naming the missing id, so no instance is built with a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSubjectProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView imgAward;

  @NonNull
  public final TextView itemUpValue;

  @NonNull
  public final RelativeLayout layoutTrendingInfo;

  @NonNull
  public final LinearLayout layoutUpInfo;

  @NonNull
  public final LinearLayout llOther;

  /**
   * A nested binding over the rank block, so its inner views are reached through llRank rather
   * than directly from this class.
   */
  @NonNull
  public final LayoutRankBinding llRank;

  @NonNull
  public final TextView productOriginalPrice;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final RelativeLayout itemRoot;

  @NonNull
  public final RoundedImageView singleProductCover;

  @NonNull
  public final TextView singleProductStatus;

  @NonNull
  public final TextView singleproductStore;

  @NonNull
  public final TextView singleproductViewNumTime;

  @NonNull
  public final TextView tvStore;

  private ItemSubjectProductBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imgAward,
      @NonNull TextView itemUpValue, @NonNull RelativeLayout layoutTrendingInfo,
      @NonNull LinearLayout layoutUpInfo, @NonNull LinearLayout llOther,
      @NonNull LayoutRankBinding llRank, @NonNull TextView productOriginalPrice,
      @NonNull TextView productPrice, @NonNull TextView productTitle,
      @NonNull RelativeLayout itemRoot, @NonNull RoundedImageView singleProductCover,
      @NonNull TextView singleProductStatus, @NonNull TextView singleproductStore,
      @NonNull TextView singleproductViewNumTime, @NonNull TextView tvStore) {
    this.rootLayout = rootLayout;
    this.imgAward = imgAward;
    this.itemUpValue = itemUpValue;
    this.layoutTrendingInfo = layoutTrendingInfo;
    this.layoutUpInfo = layoutUpInfo;
    this.llOther = llOther;
    this.llRank = llRank;
    this.productOriginalPrice = productOriginalPrice;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.itemRoot = itemRoot;
    this.singleProductCover = singleProductCover;
    this.singleProductStatus = singleProductStatus;
    this.singleproductStore = singleproductStore;
    this.singleproductViewNumTime = singleproductViewNumTime;
    this.tvStore = tvStore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSubjectProductBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Each step first records its id, then searches the root's descendants, and a failed lookup
    // breaks out with that id. For example, if product_price is missing, the error names it even
    // when later views are also absent.
    missingId: {
      id = R.id.imgAward;
      ImageView imgAward = ViewBindings.findChildViewById(rootView, R.id.imgAward);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.item_up_value;
      TextView itemUpValue = ViewBindings.findChildViewById(rootView, R.id.item_up_value);
      if (itemUpValue == null) {
        break missingId;
      }

      id = R.id.layout_trending_info;
      RelativeLayout layoutTrendingInfo = ViewBindings.findChildViewById(rootView, R.id.layout_trending_info);
      if (layoutTrendingInfo == null) {
        break missingId;
      }

      id = R.id.layout_up_info;
      LinearLayout layoutUpInfo = ViewBindings.findChildViewById(rootView, R.id.layout_up_info);
      if (layoutUpInfo == null) {
        break missingId;
      }

      id = R.id.ll_other;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, R.id.ll_other);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.ll_rank;
      // Found as a plain View because its concrete type is left to the nested binding below.
      View llRank = ViewBindings.findChildViewById(rootView, R.id.ll_rank);
      if (llRank == null) {
        break missingId;
      }
      // A view missing inside the rank block throws from LayoutRankBinding.bind before the
      // remaining ids here are checked.
      LayoutRankBinding binding_llRank = LayoutRankBinding.bind(llRank);

      id = R.id.product_original_price;
      TextView productOriginalPrice = ViewBindings.findChildViewById(rootView, R.id.product_original_price);
      if (productOriginalPrice == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, R.id.product_price);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, R.id.product_title);
      if (productTitle == null) {
        break missingId;
      }

      // No new id is recorded before this cast, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout itemRoot = (RelativeLayout) rootView;

      id = R.id.single_product_cover;
      RoundedImageView singleProductCover = ViewBindings.findChildViewById(rootView, R.id.single_product_cover);
      if (singleProductCover == null) {
        break missingId;
      }

      id = R.id.single_product_status;
      TextView singleProductStatus = ViewBindings.findChildViewById(rootView, R.id.single_product_status);
      if (singleProductStatus == null) {
        break missingId;
      }

      id = R.id.singleproduct_store;
      TextView singleproductStore = ViewBindings.findChildViewById(rootView, R.id.singleproduct_store);
      if (singleproductStore == null) {
        break missingId;
      }

      id = R.id.singleproduct_view_num_time;
      TextView singleproductViewNumTime = ViewBindings.findChildViewById(rootView, R.id.singleproduct_view_num_time);
      if (singleproductViewNumTime == null) {
        break missingId;
      }

      id = R.id.tv_store;
      TextView tvStore = ViewBindings.findChildViewById(rootView, R.id.tv_store);
      if (tvStore == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; swapping two TextViews of the
      // same type would still compile but mislabel them.
      return new ItemSubjectProductBinding((RelativeLayout) rootView, imgAward, itemUpValue,
          layoutTrendingInfo, layoutUpInfo, llOther, binding_llRank, productOriginalPrice,
          productPrice, productTitle, itemRoot, singleProductCover, singleProductStatus,
          singleproductStore, singleproductViewNumTime, tvStore);
    }
    // Reached only through a break; the resource name puts a readable package:type/name id in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSubjectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_subject_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
