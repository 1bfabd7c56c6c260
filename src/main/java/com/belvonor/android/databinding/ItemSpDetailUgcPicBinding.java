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

/**
 * Binds the item_sp_detail_ugc_pic layout's LinearLayout root and its three required children. The
 * constructor is private, so instances come only from bind.
 */
public final class ItemSpDetailUgcPicBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView imgContainer;

  @NonNull
  public final android.widget.ImageView imgFan;

  @NonNull
  public final android.widget.LinearLayout llBuy;

  private ItemSpDetailUgcPicBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView imgContainer, @NonNull android.widget.ImageView imgFan, @NonNull android.widget.LinearLayout llBuy) {
    this.rootView = rootView;
    this.imgContainer = imgContainer;
    this.imgFan = imgFan;
    this.llBuy = llBuy;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static ItemSpDetailUgcPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpDetailUgcPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below still lets the parent supply layout
    // params during inflation. With attachToParent true, parent must not be null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_sp_detail_ugc_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpDetailUgcPicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first missing view. For
    // example, with img_fan absent, id stays R.id.img_fan and the message ends with that
    // resource's name.
    missingId: {
      id = R.id.img_container;
      android.widget.ImageView imgContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.img_fan;
      android.widget.ImageView imgFan = ViewBindings.findChildViewById(rootView, id);
      if (imgFan == null) {
        break missingId;
      }

      id = R.id.ll_buy;
      android.widget.LinearLayout llBuy = ViewBindings.findChildViewById(rootView, id);
      if (llBuy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemSpDetailUgcPicBinding((android.widget.LinearLayout) rootView, imgContainer, imgFan, llBuy);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
