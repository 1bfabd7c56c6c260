/*
 * Binds a title bar layout: bind looks up seven required child views by id and returns a binding
 * that holds them together with the LinearLayout root. The lookups run in a fixed order inside a
 * labeled block. The first lookup that comes back null leaves the block, so the exception can name
 * that view.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class TitleCustomerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final View titleBarDivider;

  @NonNull
  public final TextView txtRight;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitle2;

  private TitleCustomerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnShare, @NonNull ConstraintLayout titleBar,
      @NonNull View titleBarDivider, @NonNull TextView txtRight, @NonNull TextView txtTitle,
      @NonNull TextView txtTitle2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.titleBar = titleBar;
    this.titleBarDivider = titleBarDivider;
    this.txtRight = txtRight;
    this.txtTitle = txtTitle;
    this.txtTitle2 = txtTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleCustomerLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      // ViewBindings.findChildViewById searches the root's descendants; a null result means this
      // layout instance has no view with that id.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_divider;
      View titleBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleBarDivider == null) {
        break missingId;
      }

      id = R.id.txt_right;
      TextView txtRight = ViewBindings.findChildViewById(rootView, id);
      if (txtRight == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle2;
      TextView txtTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails with ClassCastException, but only
      // after all seven views are found.
      return new TitleCustomerLayoutBinding((LinearLayout) rootView, btnBack, btnShare, titleBar,
          titleBarDivider, txtRight, txtTitle, txtTitle2);
    }
    // Turns the numeric id into its resource name for the message, for example a name of the form
    // package:id/btn_share when the share button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
