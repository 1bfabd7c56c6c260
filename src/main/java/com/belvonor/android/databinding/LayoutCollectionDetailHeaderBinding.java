package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

/**
 * Holds every view of the collection detail header, resolved once in bind. Each field is required,
 * so a layout that lacks any of these ids fails in bind instead of leaving a null field.
 */
public final class LayoutCollectionDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundMask;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LinearLayout expiredShow;

  @NonNull
  public final TextView follow;

  @NonNull
  public final AppCompatImageView imgEdit;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final View rightGap;

  @NonNull
  public final Switch switchShow;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView tvContentNum;

  @NonNull
  public final AppCompatTextView txtDes;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final AvatarWidget userIcon;

  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final TextView userName;

  /**
   * Private so that instances come only from bind, which has already found every argument.
   */
  private LayoutCollectionDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundMask, @NonNull ImageView backgroundView,
      @NonNull LinearLayout expiredShow, @NonNull TextView follow,
      @NonNull AppCompatImageView imgEdit, @NonNull LinearLayout ll, @NonNull View rightGap,
      @NonNull Switch switchShow, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView tvContentNum, @NonNull AppCompatTextView txtDes,
      @NonNull TextView txtTitle, @NonNull AvatarWidget userIcon,
      @NonNull LinearLayout userLayout, @NonNull TextView userName) {
    this.rootView = rootView;
    this.backgroundMask = backgroundMask;
    this.backgroundView = backgroundView;
    this.expiredShow = expiredShow;
    this.follow = follow;
    this.imgEdit = imgEdit;
    this.ll = ll;
    this.rightGap = rightGap;
    this.switchShow = switchShow;
    this.titleLayout = titleLayout;
    this.tvContentNum = tvContentNum;
    this.txtDes = txtDes;
    this.txtTitle = txtTitle;
    this.userIcon = userIcon;
    this.userLayout = userLayout;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectionDetailHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block skips the return and leaves id set to the lookup that failed,
    // which the code after the block reports.
    missingId: {
      // Lookups run in field order, so when several views are missing, the error names only the
      // first in this order.
      id = R.id.background_mask;
      ImageView backgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        break missingId;
      }

      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.expired_show;
      LinearLayout expiredShow = ViewBindings.findChildViewById(rootView, id);
      if (expiredShow == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.img_edit;
      AppCompatImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.right_gap;
      View rightGap = ViewBindings.findChildViewById(rootView, id);
      if (rightGap == null) {
        break missingId;
      }

      id = R.id.switch_show;
      Switch switchShow = ViewBindings.findChildViewById(rootView, id);
      if (switchShow == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_content_num;
      TextView tvContentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvContentNum == null) {
        break missingId;
      }

      id = R.id.txt_des;
      AppCompatTextView txtDes = ViewBindings.findChildViewById(rootView, id);
      if (txtDes == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.user_icon;
      AvatarWidget userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_layout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a wrong root type shows up as
      // ClassCastException rather than as a missing view.
      return new LayoutCollectionDetailHeaderBinding((ConstraintLayout) rootView, backgroundMask,
          backgroundView, expiredShow, follow, imgEdit, ll, rightGap, switchShow, titleLayout,
          tvContentNum, txtDes, txtTitle, userIcon, userLayout, userName);
    }
    // Converts the numeric id to its package:type/entry name so the message points at the layout
    // entry rather than at a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
