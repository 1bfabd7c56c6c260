/*
 * Binds the rank home layout, a CoordinatorLayout root with a collapsing app bar, two pairs of
 * back and right buttons, a tab indicator and a ViewPager2, to typed final fields. inflate builds
 * the tree from R.layout.activity_rank_home and passes it to bind. bind resolves each required
 * child by ID in turn and throws a NullPointerException naming the first ID it cannot find.
 * contentLayout is not looked up at all: it is the root view itself, so the binding exposes the
 * root under two names.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityRankHomeBinding implements ViewBinding {
  /**
   * Same object as contentLayout; both come from the single view passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView btnBack2;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ImageView btnRight2;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final RelativeLayout llMagicIndicator;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private; only bind creates instances, once every looked-up view is known to exist.
   */
  private ActivityRankHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView btnBack,
      @NonNull AppCompatImageView btnBack2, @NonNull ImageView btnRight,
      @NonNull ImageView btnRight2, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout contentLayout, @NonNull RelativeLayout llMagicIndicator,
      @NonNull MagicIndicator magicIndicator, @NonNull RelativeLayout titleBar,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnBack2 = btnBack2;
    this.btnRight = btnRight;
    this.btnRight2 = btnRight2;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.llMagicIndicator = llMagicIndicator;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the inflated view and the binding wraps it,
    // not the parent; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_rank_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankHomeBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so the failure message after the block can name it.
    int id;
    // A break skips the return below and falls through to the exception; the first missing ID in
    // this order is the one reported, e.g. btn_back before viewpager.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back2;
      AppCompatImageView btnBack2 = ViewBindings.findChildViewById(rootView, id);
      if (btnBack2 == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_right2;
      ImageView btnRight2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRight2 == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // No lookup or null check: the root is cast directly, so a root that is not a
      // CoordinatorLayout throws ClassCastException here, before ll_magic_indicator and later IDs
      // are checked.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.ll_magic_indicator;
      RelativeLayout llMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llMagicIndicator == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Receives the root twice, once as rootView and once as contentLayout.
      return new ActivityRankHomeBinding((CoordinatorLayout) rootView, appBar, btnBack, btnBack2,
          btnRight, btnRight2, collapsingToolbar, contentLayout, llMagicIndicator, magicIndicator,
          titleBar, viewpager);
    }
    // Converts the numeric ID to its resource name for the message; an unknown ID makes
    // getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
