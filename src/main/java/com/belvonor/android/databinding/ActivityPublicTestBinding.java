/*
 * Wraps the inflated public-test screen so callers reach its views through typed final fields
 * instead of repeated ID lookups. A caller either uses inflate, which builds the tree from
 * R.layout.activity_public_test and then hands it to bind, or calls bind directly on a tree that
 * already exists. bind looks up each required child by ID in a fixed order and wraps the
 * subcategories include in its own binding. It constructs the object only once every view is
 * found, and the first missing ID ends the lookup with a NullPointerException naming that
 * resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;

public final class ActivityPublicTestBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to ConstraintLayout, so a layout with
   * any other top element fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final LinearLayoutCompat contentTitleLayout;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final RadioGroup sortGuide;

  @NonNull
  public final AppCompatRadioButton sortHot;

  @NonNull
  public final LinearLayoutCompat sortLayout;

  @NonNull
  public final AppCompatRadioButton sortNew;

  @NonNull
  public final RecyclerView spLayout;

  /**
   * A nested binding, not a view: bind builds it from the view found under R.id.subcategories, so
   * the included layout's own views are reached through this object.
   */
  @NonNull
  public final LayoutSubcategoriesBinding subcategories;

  @NonNull
  public final AppCompatTextView titleSubText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances only come from bind, after every argument was found non-null.
   */
  private ActivityPublicTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageButton btnBack,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout contentLayout,
      @NonNull LinearLayoutCompat contentTitleLayout, @NonNull CustomLoadingBar customLoadingBar,
      @NonNull RadioGroup sortGuide, @NonNull AppCompatRadioButton sortHot,
      @NonNull LinearLayoutCompat sortLayout, @NonNull AppCompatRadioButton sortNew,
      @NonNull RecyclerView spLayout, @NonNull LayoutSubcategoriesBinding subcategories,
      @NonNull AppCompatTextView titleSubText, @NonNull AppCompatTextView titleText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.contentTitleLayout = contentTitleLayout;
    this.customLoadingBar = customLoadingBar;
    this.sortGuide = sortGuide;
    this.sortHot = sortHot;
    this.sortLayout = sortLayout;
    this.sortNew = sortNew;
    this.spLayout = spLayout;
    this.subcategories = subcategories;
    this.titleSubText = titleSubText;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityPublicTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so the value handed to bind is the inflated
    // root itself rather than the parent; with attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_public_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicTestBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the code after the block can name the view that
    // was not found.
    int id;
    // Each break leaves this labeled block early, skipping the return and falling through to the
    // exception; lookup order decides which ID is reported, e.g. with both app_bar and view_pager
    // absent, app_bar is named.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches below rootView, among its children and their descendants, and
      // returns null when no view has the ID.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CoordinatorLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_title_layout;
      LinearLayoutCompat contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.sort_guide;
      RadioGroup sortGuide = ViewBindings.findChildViewById(rootView, id);
      if (sortGuide == null) {
        break missingId;
      }

      id = R.id.sort_hot;
      AppCompatRadioButton sortHot = ViewBindings.findChildViewById(rootView, id);
      if (sortHot == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      LinearLayoutCompat sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sort_new;
      AppCompatRadioButton sortNew = ViewBindings.findChildViewById(rootView, id);
      if (sortNew == null) {
        break missingId;
      }

      id = R.id.sp_layout;
      RecyclerView spLayout = ViewBindings.findChildViewById(rootView, id);
      if (spLayout == null) {
        break missingId;
      }

      id = R.id.subcategories;
      // The include is first found as a plain View so its presence is checked here like every
      // other ID.
      View subcategories = ViewBindings.findChildViewById(rootView, id);
      if (subcategories == null) {
        break missingId;
      }
      // The nested bind checks the views inside the include; a view missing there makes that call
      // throw before title_sub_text is checked.
      LayoutSubcategoriesBinding binding_subcategories = LayoutSubcategoriesBinding.bind(subcategories);

      id = R.id.title_sub_text;
      AppCompatTextView titleSubText = ViewBindings.findChildViewById(rootView, id);
      if (titleSubText == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded.
      return new ActivityPublicTestBinding((ConstraintLayout) rootView, appBar, btnBack,
          collapsingToolbar, contentLayout, contentTitleLayout, customLoadingBar, sortGuide,
          sortHot, sortLayout, sortNew, spLayout, binding_subcategories, titleSubText, titleText,
          viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, and
    // throws Resources.NotFoundException itself if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
