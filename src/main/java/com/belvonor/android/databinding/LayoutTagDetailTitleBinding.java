// Written in the form of the view-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import ca.com.belvonor.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds a title-bar layout whose LinearLayout root holds a ConstraintLayout bar, four image views
 * and a centred text view. All six views are required, and bind fails unless every one is present
 * under the root.
 */
public final class LayoutTagDetailTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The bar itself is looked up below the root like the other views, so its id must be present as
   * well.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout titleBar;

  @NonNull
  public final android.widget.ImageView back;

  @NonNull
  public final android.widget.ImageView right1Btn;

  @NonNull
  public final android.widget.TextView centerText;

  @NonNull
  public final android.widget.ImageView right2Btn;

  @NonNull
  public final android.widget.ImageView shareBtn;

  private LayoutTagDetailTitleBinding(@NonNull LinearLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout titleBar, @NonNull android.widget.ImageView back, @NonNull android.widget.ImageView right1Btn, @NonNull android.widget.TextView centerText, @NonNull android.widget.ImageView right2Btn, @NonNull android.widget.ImageView shareBtn) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.back = back;
    this.right1Btn = right1Btn;
    this.centerText = centerText;
    this.right2Btn = right2Btn;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTagDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTagDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params. attachToParent true needs a non-null
    // parent, because the root is added with addView before bind runs.
    View root = inflater.inflate(R.layout.layout_tag_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTagDetailTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The six lookups run in field order and each sets id first. For example, if title_bar and
    // back exist but right1_btn does not, the break leaves id as R.id.right1_btn. The lookups for
    // center_text, right2_btn and share_btn then never run.
    missingId: {
      id = R.id.title_bar;
      androidx.constraintlayout.widget.ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back;
      // The generic lookup result is cast to the local's type. A view of another class carrying
      // this id throws ClassCastException instead of breaking out.
      android.widget.ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.right1_btn;
      android.widget.ImageView right1Btn = ViewBindings.findChildViewById(rootView, id);
      if (right1Btn == null) {
        break missingId;
      }

      id = R.id.center_text;
      android.widget.TextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.right2_btn;
      android.widget.ImageView right2Btn = ViewBindings.findChildViewById(rootView, id);
      if (right2Btn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      android.widget.ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root must be a LinearLayout or the cast
      // throws.
      return new LayoutTagDetailTitleBinding((LinearLayout) rootView, titleBar, back, right1Btn, centerText, right2Btn, shareBtn);
    }
    // Only the first missing id reaches the message, so a layout lacking several of these views
    // reports just the earliest one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
