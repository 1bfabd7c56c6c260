/*
 * Binds a comment item's extra section: bind takes a view that is already inflated, looks up ten
 * required children under it, and keeps them in public final fields alongside the LinearLayout
 * root. There is no inflate method, so the view must be inflated elsewhere before bind is called.
 * A missing child ends bind with a NullPointerException naming the first absent id, and a root
 * that is not a LinearLayout ends it with ClassCastException.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

/**
 * Instances come only from bind, so every field is non-null once a binding is obtained.
 */
public final class CommentItemExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Typed as plain View, so any view class under complaint_gap is accepted.
   */
  @NonNull
  public final View complaintGap;

  @NonNull
  public final ConstraintLayout complaintInfo;

  /**
   * The five AppCompatTextView fields require that class or a subclass at their ids, while the
   * TextView fields accept any TextView.
   */
  @NonNull
  public final AppCompatTextView email;

  @NonNull
  public final AppCompatTextView emailHint;

  @NonNull
  public final TextView feedbackFixed;

  @NonNull
  public final AppCompatTextView orderHint;

  @NonNull
  public final AppCompatTextView orderId;

  @NonNull
  public final AppCompatTextView privateIcon;

  @NonNull
  public final TextView tvBoughtLabel;

  @NonNull
  public final TextView tvRewardLabel;

  /**
   * Parameters follow the lookup order in bind; the constructor is private, so no caller can pass
   * nulls in.
   */
  private CommentItemExtraBinding(@NonNull LinearLayout root, @NonNull View complaintGap,
      @NonNull ConstraintLayout complaintInfo, @NonNull AppCompatTextView email,
      @NonNull AppCompatTextView emailHint, @NonNull TextView feedbackFixed,
      @NonNull AppCompatTextView orderHint, @NonNull AppCompatTextView orderId,
      @NonNull AppCompatTextView privateIcon, @NonNull TextView tvBoughtLabel,
      @NonNull TextView tvRewardLabel) {
    this.root = root;
    this.complaintGap = complaintGap;
    this.complaintInfo = complaintInfo;
    this.email = email;
    this.emailHint = emailHint;
    this.feedbackFixed = feedbackFixed;
    this.orderHint = orderHint;
    this.orderId = orderId;
    this.privateIcon = privateIcon;
    this.tvBoughtLabel = tvBoughtLabel;
    this.tvRewardLabel = tvRewardLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentItemExtraBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Example: if complaint_gap and complaint_info exist but email does not, id is left at
      // R.id.email and the exception message ends with its resource name, package:id/email.
      id = R.id.complaint_gap;
      View complaintGap = ViewBindings.findChildViewById(rootView, id);
      if (complaintGap == null) {
        break missingId;
      }

      id = R.id.complaint_info;
      ConstraintLayout complaintInfo = ViewBindings.findChildViewById(rootView, id);
      if (complaintInfo == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_hint;
      AppCompatTextView emailHint = ViewBindings.findChildViewById(rootView, id);
      if (emailHint == null) {
        break missingId;
      }

      id = R.id.feedback_fixed;
      TextView feedbackFixed = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFixed == null) {
        break missingId;
      }

      id = R.id.order_hint;
      AppCompatTextView orderHint = ViewBindings.findChildViewById(rootView, id);
      if (orderHint == null) {
        break missingId;
      }

      id = R.id.order_id;
      AppCompatTextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.private_icon;
      AppCompatTextView privateIcon = ViewBindings.findChildViewById(rootView, id);
      if (privateIcon == null) {
        break missingId;
      }

      id = R.id.tv_bought_label;
      TextView tvBoughtLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBoughtLabel == null) {
        break missingId;
      }

      id = R.id.tv_reward_label;
      TextView tvRewardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; rootView is cast, not looked up.
      return new CommentItemExtraBinding((LinearLayout) rootView, complaintGap, complaintInfo,
          email, emailHint, feedbackFixed, orderHint, orderId, privateIcon, tvBoughtLabel,
          tvRewardLabel);
    }
    // id holds the id that failed; getResourceName throws NotFoundException if the resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
