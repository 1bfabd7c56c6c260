/*
 * Binds the disclosure screen's main layout: a title bar with back, search, done and title views,
 * plus a content FrameLayout, all under a LinearLayout root. inflate builds the tree, and bind
 * collects the six views by id into this holder. It fails with a NullPointerException that names
 * the first id it cannot find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class DisclosureMainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnSearch;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView imgDone;

  @NonNull
  public final TextView imgTitle;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Private, so every instance has passed the null checks in bind.
   */
  private DisclosureMainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnSearch, @NonNull FrameLayout contentFrame,
      @NonNull ImageView imgBack, @NonNull TextView imgDone, @NonNull TextView imgTitle,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.contentFrame = contentFrame;
    this.imgBack = imgBack;
    this.imgDone = imgDone;
    this.imgTitle = imgTitle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so callers always choose a parent and whether to attach;
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static DisclosureMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects;
    // attaching happens below.
    View root = inflater.inflate(R.layout.disclosure_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclosureMainLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups fixes which id is reported when several are missing: btn_search is
    // checked first, title_layout last.
    missingId: {
      id = R.id.btn_search;
      AppCompatImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_done;
      TextView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.img_title;
      TextView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching the rootView field's
      // type.
      return new DisclosureMainLayoutBinding((LinearLayout) rootView, btnSearch, contentFrame,
          imgBack, imgDone, imgTitle, titleLayout);
    }
    // The message carries the resource name, not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
