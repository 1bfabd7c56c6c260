/*
 * Binds a notice bar whose LinearLayout root holds a tips icon, a notice text and a close icon.
 * bind looks up the three children by id in the order close_tips, notice, tips_icon. The first one
 * missing ends the search with a NullPointerException carrying its resource name. Only when all
 * three exist is the root cast and the binding built.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class PaymentLayoutNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeTips;

  @NonNull
  public final AppCompatTextView notice;

  @NonNull
  public final AppCompatImageView tipsIcon;

  private PaymentLayoutNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeTips, @NonNull AppCompatTextView notice,
      @NonNull AppCompatImageView tipsIcon) {
    this.rootView = rootView;
    this.closeTips = closeTips;
    this.notice = notice;
    this.tipsIcon = tipsIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentLayoutNoticeBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still names the view that failed, e.g.
    // notice when close_tips was found but notice was not.
    int id;
    // Any missing child view breaks out to the error below.
    missingId: {
      id = R.id.close_tips;
      AppCompatImageView closeTips = ViewBindings.findChildViewById(rootView, id);
      if (closeTips == null) {
        break missingId;
      }

      id = R.id.notice;
      AppCompatTextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.tips_icon;
      AppCompatImageView tipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipsIcon == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout fails with
      // ClassCastException after all lookups pass.
      return new PaymentLayoutNoticeBinding((LinearLayout) rootView, closeTips, notice, tipsIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
