/*
 * Creates or attaches a binding for a FrameLayout-rooted layout with six required children, among
 * them a ViewPager2 and two image views. Both inflate overloads end in bind, which also works
 * alone on a view inflated elsewhere. It looks up each child by id and only then calls the private
 * constructor, so a missing child throws before any binding exists.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class LayoutSpMagicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnRankCategory;

  @NonNull
  public final ImageView btnRankCategory2;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutSpMagicBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnRankCategory,
      @NonNull ImageView btnRankCategory2, @NonNull CustomLoadingBar customLoadingBar,
      @NonNull MagicIndicator magicIndicator, @NonNull RelativeLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnRankCategory = btnRankCategory;
    this.btnRankCategory2 = btnRankCategory2;
    this.customLoadingBar = customLoadingBar;
    this.magicIndicator = magicIndicator;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is inflated detached, and layout_ attributes on the XML root have no
   * parent to build LayoutParams from.
   */
  @NonNull
  public static LayoutSpMagicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpMagicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies LayoutParams, and attaching is done
    // by hand below, so the view passed to bind is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_sp_magic, parent, false);
    // attachToParent requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpMagicBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that was not found.
    int id;
    missingId: {
      // If btn_rank_category2 is the first id not found, the labeled block is left with id set to
      // it and no later lookups run.
      id = R.id.btn_rank_category;
      ImageView btnRankCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnRankCategory == null) {
        break missingId;
      }

      id = R.id.btn_rank_category2;
      ImageView btnRankCategory2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRankCategory2 == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a FrameLayout.
      return new LayoutSpMagicBinding((FrameLayout) rootView, btnRankCategory, btnRankCategory2,
          customLoadingBar, magicIndicator, tabLayout, viewPager);
    }
    // The resource name in the message looks like package:id/view_pager when that child was the
    // one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
