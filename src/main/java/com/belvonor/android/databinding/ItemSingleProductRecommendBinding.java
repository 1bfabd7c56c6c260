// Written in the form of the view-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ca.com.belvonor.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemSingleProductRecommendBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the LinearLayout type that bind enforces by cast.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * imgAward and singleproductImg must be ImageView instances and the other six TextView
   * instances. Each is checked only for presence, not for class, before the constructor receives
   * it.
   */
  @NonNull
  public final android.widget.ImageView imgAward;

  @NonNull
  public final android.widget.TextView productDescription;

  @NonNull
  public final android.widget.TextView productOriginalPrice;

  @NonNull
  public final android.widget.TextView productPrice;

  @NonNull
  public final android.widget.TextView productTitle;

  @NonNull
  public final android.widget.ImageView singleproductImg;

  @NonNull
  public final android.widget.TextView singleproductStore;

  @NonNull
  public final android.widget.TextView singleproductViewNumTime;

  /**
   * Private, so the only caller is bind, once it has found all eight views non-null.
   */
  private ItemSingleProductRecommendBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView imgAward, @NonNull android.widget.TextView productDescription, @NonNull android.widget.TextView productOriginalPrice, @NonNull android.widget.TextView productPrice, @NonNull android.widget.TextView productTitle, @NonNull android.widget.ImageView singleproductImg, @NonNull android.widget.TextView singleproductStore, @NonNull android.widget.TextView singleproductViewNumTime) {
    this.rootView = rootView;
    this.imgAward = imgAward;
    this.productDescription = productDescription;
    this.productOriginalPrice = productOriginalPrice;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.singleproductImg = singleproductImg;
    this.singleproductStore = singleproductStore;
    this.singleproductViewNumTime = singleproductViewNumTime;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Hands back the root LinearLayout that was bound, not a copy or wrapper.
    return rootView;
  }

  @NonNull
  public static ItemSingleProductRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleProductRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, while the parent still shapes its
    // layout params. A null parent together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_single_product_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation always goes through bind, so a layout lacking any of the eight IDs fails right
    // here.
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each block records the ID before looking it up. The first null breaks out with id naming
    // that view, and the code after the label builds the error from it. Only the order of
    // reporting depends on the lookup order.
    missingId: {
      id = R.id.img_award;
      // findChildViewById searches below rootView and yields null when no view carries the ID.
      android.widget.ImageView imgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.product_description;
      android.widget.TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_original_price;
      android.widget.TextView productOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (productOriginalPrice == null) {
        break missingId;
      }

      id = R.id.product_price;
      android.widget.TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      android.widget.TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.singleproduct_img;
      android.widget.ImageView singleproductImg = ViewBindings.findChildViewById(rootView, id);
      if (singleproductImg == null) {
        break missingId;
      }

      id = R.id.singleproduct_store;
      android.widget.TextView singleproductStore = ViewBindings.findChildViewById(rootView, id);
      if (singleproductStore == null) {
        break missingId;
      }

      id = R.id.singleproduct_view_num_time;
      android.widget.TextView singleproductViewNumTime = ViewBindings.findChildViewById(rootView, id);
      if (singleproductViewNumTime == null) {
        break missingId;
      }

      // Only reached when all eight views are present. The root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new ItemSingleProductRecommendBinding((android.widget.LinearLayout) rootView, imgAward, productDescription, productOriginalPrice, productPrice, productTitle, singleproductImg, singleproductStore, singleproductViewNumTime);
    }
    // The stored ID becomes a resource name for the message. For example, a missing product_price
    // yields "Missing required view with ID: " followed by a name of the form
    // package:id/product_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
