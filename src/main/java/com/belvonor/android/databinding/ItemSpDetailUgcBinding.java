/*
 * Holds direct references to the views of the item_sp_detail_ugc layout, so callers avoid repeated
 * view lookups. inflate builds the view tree and hands it to bind. bind looks up each required
 * child by id, wraps the nested post-user block in its own LayoutPostUserBinding, and passes
 * everything to the private constructor. A missing id stops binding with a NullPointerException
 * naming that id. The fields are final, so an instance stays tied to the one tree it was built
 * from.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class ItemSpDetailUgcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView cyImage;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final LinearLayout llImage2;

  @NonNull
  public final LayoutPostUserBinding llPostUser;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtPicNum;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewGap;

  private ItemSpDetailUgcBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView cyImage,
      @NonNull LinearLayout llImage, @NonNull LinearLayout llImage2,
      @NonNull LayoutPostUserBinding llPostUser, @NonNull TextView txtMsg,
      @NonNull TextView txtPicNum, @NonNull TextView txtTitle, @NonNull View viewGap) {
    this.rootLayout = rootLayout;
    this.cyImage = cyImage;
    this.llImage = llImage;
    this.llImage2 = llImage2;
    this.llPostUser = llPostUser;
    this.txtMsg = txtMsg;
    this.txtPicNum = txtPicNum;
    this.txtTitle = txtTitle;
    this.viewGap = viewGap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSpDetailUgcBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Lookups run in field order, and a break skips the return and goes to the error path with id
    // still set to the failing lookup. For example, if the first four lookups succeed and txt_msg
    // is absent, id is R.id.txt_msg.
    missingId: {
      id = R.id.cy_image;
      RecyclerView cyImage = ViewBindings.findChildViewById(rootView, R.id.cy_image);
      if (cyImage == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, R.id.ll_image);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.ll_image2;
      LinearLayout llImage2 = ViewBindings.findChildViewById(rootView, R.id.ll_image2);
      if (llImage2 == null) {
        break missingId;
      }

      id = R.id.ll_post_user;
      View llPostUser = ViewBindings.findChildViewById(rootView, R.id.ll_post_user);
      if (llPostUser == null) {
        break missingId;
      }
      // Binding the nested block here means a view missing inside it throws from
      // LayoutPostUserBinding.bind before the later ids are checked.
      LayoutPostUserBinding binding_llPostUser = LayoutPostUserBinding.bind(llPostUser);

      id = R.id.txt_msg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, R.id.txt_msg);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_pic_num;
      TextView txtPicNum = ViewBindings.findChildViewById(rootView, R.id.txt_pic_num);
      if (txtPicNum == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txt_title);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_gap;
      View viewGap = ViewBindings.findChildViewById(rootView, R.id.view_gap);
      if (viewGap == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a tree with any other root type throws
      // ClassCastException here.
      return new ItemSpDetailUgcBinding((LinearLayout) rootView, cyImage, llImage, llImage2,
          binding_llPostUser, txtMsg, txtPicNum, txtTitle, viewGap);
    }
    // getResourceName turns the numeric id into its full package:type/name form, which gives a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSpDetailUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params for the
    // root while attachment is deferred. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_sp_detail_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
