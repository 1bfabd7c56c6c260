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
 * Typed view references for pribenex_recycler_layout: a post button, a back image, a title
 * LinearLayout, title text, and refresh_layout bound as a FragmentAppDraftBinding.
 */
public final class PribenexRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button btnPost;

  @NonNull
  public final android.widget.ImageView ivBack;

  /**
   * Holds a nested FragmentAppDraftBinding, which bind builds from the refresh_layout view, so the
   * included layout's views are accessed through this object.
   */
  @NonNull
  public final com.belvonor.android.databinding.FragmentAppDraftBinding refreshLayout;

  @NonNull
  public final android.widget.LinearLayout titleLayout;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Private, so every instance comes from bind with all references non-null.
   */
  private PribenexRecyclerLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button btnPost, @NonNull android.widget.ImageView ivBack, @NonNull com.belvonor.android.databinding.FragmentAppDraftBinding refreshLayout, @NonNull android.widget.LinearLayout titleLayout, @NonNull android.widget.TextView tvTitle) {
    this.rootView = rootView;
    this.btnPost = btnPost;
    this.ivBack = ivBack;
    this.refreshLayout = refreshLayout;
    this.titleLayout = titleLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done below. A true
    // attachToParent with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.pribenex_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexRecyclerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first null lookup breaks out with id naming that view, and later views are not searched.
    // For example, a missing iv_back leaves refresh_layout unchecked.
    missingId: {
      id = R.id.btn_post;
      android.widget.Button btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.iv_back;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // Runs before title_layout is looked up, so an error inside the included layout is reported
      // by FragmentAppDraftBinding.bind ahead of any missing title view here.
      com.belvonor.android.databinding.FragmentAppDraftBinding binding_refreshLayout = com.belvonor.android.databinding.FragmentAppDraftBinding.bind(refreshLayout);

      id = R.id.title_layout;
      android.widget.LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All five references are present. rootView is cast to LinearLayout, which must match the
      // layout's root.
      return new PribenexRecyclerLayoutBinding((android.widget.LinearLayout) rootView, btnPost, ivBack, binding_refreshLayout, titleLayout, tvTitle);
    }
    // Maps the id to its resource name so the message names the missing view, for example ending
    // in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
