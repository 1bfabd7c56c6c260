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
 * Holds the root LinearLayout of R.layout.view_center_tab_layout and its three child views as
 * fields, so callers can skip repeated lookups. Instances come only from bind, which first checks
 * that all three children exist.
 */
public final class ViewCenterTabLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivIconLeft;

  @NonNull
  public final android.widget.ImageView ivIconRight;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance, and every view it receives has already
   * been checked as non-null.
   */
  private ViewCenterTabLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivIconLeft, @NonNull android.widget.ImageView ivIconRight, @NonNull android.widget.TextView tvTitle) {
    this.rootView = rootView;
    this.ivIconLeft = ivIconLeft;
    this.ivIconRight = ivIconRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCenterTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCenterTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params here and the
    // addView below does the attaching. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_center_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCenterTabLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets each failed lookup jump to the error path while id still holds the
    // missing id. For example, if tv_title is absent, id equals R.id.tv_title at the break and the
    // message names that resource.
    missingId: {
      id = R.id.iv_icon_left;
      android.widget.ImageView ivIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLeft == null) {
        break missingId;
      }

      id = R.id.iv_icon_right;
      android.widget.ImageView ivIconRight = ViewBindings.findChildViewById(rootView, id);
      if (ivIconRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ViewCenterTabLayoutBinding((android.widget.LinearLayout) rootView, ivIconLeft, ivIconRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
