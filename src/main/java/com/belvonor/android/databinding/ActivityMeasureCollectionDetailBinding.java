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

public final class ActivityMeasureCollectionDetailBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final android.widget.RelativeLayout headerContainer;

  @NonNull
  public final android.widget.RelativeLayout titleBarContainer;

  @NonNull
  public final android.widget.ImageButton closeButton;

  @NonNull
  public final android.widget.ImageButton backButton;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView statsText;

  @NonNull
  public final android.widget.TextView collapsedNameText;

  @NonNull
  public final android.widget.TextView collapsedStatsText;

  @NonNull
  public final com.mb.library.ui.slideback.SlideBackCompatibleViewPager viewPager;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator tabIndicator;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  @NonNull
  public final android.widget.RadioGroup sortGroup;

  @NonNull
  public final android.widget.TextView sortTitleText;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final android.widget.ImageView headerImage;

  private ActivityMeasureCollectionDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull android.widget.RelativeLayout headerContainer, @NonNull android.widget.RelativeLayout titleBarContainer, @NonNull android.widget.ImageButton closeButton, @NonNull android.widget.ImageButton backButton, @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView statsText, @NonNull android.widget.TextView collapsedNameText, @NonNull android.widget.TextView collapsedStatsText, @NonNull com.mb.library.ui.slideback.SlideBackCompatibleViewPager viewPager, @NonNull net.lucode.hackware.magicindicator.MagicIndicator tabIndicator, @NonNull com.mb.library.ui.widget.CustomLoadingBar loadingBar, @NonNull android.widget.RadioGroup sortGroup, @NonNull android.widget.TextView sortTitleText, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout, @NonNull android.widget.ImageView headerImage) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerContainer = headerContainer;
    this.titleBarContainer = titleBarContainer;
    this.closeButton = closeButton;
    this.backButton = backButton;
    this.titleText = titleText;
    this.statsText = statsText;
    this.collapsedNameText = collapsedNameText;
    this.collapsedStatsText = collapsedStatsText;
    this.viewPager = viewPager;
    this.tabIndicator = tabIndicator;
    this.loadingBar = loadingBar;
    this.sortGroup = sortGroup;
    this.sortTitleText = sortTitleText;
    this.collapsingLayout = collapsingLayout;
    this.headerImage = headerImage;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeasureCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeasureCollectionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_measure_collection_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeasureCollectionDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      com.google.android.material.appbar.AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.header_container;
      android.widget.RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.title_bar_container;
      android.widget.RelativeLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      android.widget.ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      android.widget.ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.stats_text;
      android.widget.TextView statsText = ViewBindings.findChildViewById(rootView, id);
      if (statsText == null) {
        break missingId;
      }

      id = R.id.collapsed_name_text;
      android.widget.TextView collapsedNameText = ViewBindings.findChildViewById(rootView, id);
      if (collapsedNameText == null) {
        break missingId;
      }

      id = R.id.collapsed_stats_text;
      android.widget.TextView collapsedStatsText = ViewBindings.findChildViewById(rootView, id);
      if (collapsedStatsText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      com.mb.library.ui.slideback.SlideBackCompatibleViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      net.lucode.hackware.magicindicator.MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      com.mb.library.ui.widget.CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.sort_group;
      android.widget.RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.sort_title_text;
      android.widget.TextView sortTitleText = ViewBindings.findChildViewById(rootView, id);
      if (sortTitleText == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.header_image;
      android.widget.ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      return new ActivityMeasureCollectionDetailBinding((android.widget.LinearLayout) rootView, appBarLayout, headerContainer, titleBarContainer, closeButton, backButton, titleText, statsText, collapsedNameText, collapsedStatsText, viewPager, tabIndicator, loadingBar, sortGroup, sortTitleText, collapsingLayout, headerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
