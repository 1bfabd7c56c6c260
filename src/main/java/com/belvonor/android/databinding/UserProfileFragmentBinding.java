/*
 * Binds the user profile screen layout, whose RelativeLayout root holds an app bar with a
 * collapsing toolbar, transparent buttons, a tab indicator, a view pager and a loading bar.
 * inflate builds the view tree and hands it to bind. bind finds each required child by id in a
 * fixed order and builds the binding from them. The included title bar is wrapped in its own
 * binding, so callers reach its children through titleBarBinding.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class UserProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton btnBackTrans;

  @NonNull
  public final ImageButton btnMoreTrans;

  @NonNull
  public final ImageButton btnSearchTrans;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout rootContentLayout;

  @NonNull
  public final FrameLayout contentTitleLayout;

  @NonNull
  public final RelativeLayout contentTitleLayoutTrans;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout tagHeader;

  /**
   * Binding over the included title bar view, created by UgcActivityDetailTitleLayoutBinding.bind.
   */
  @NonNull
  public final UgcActivityDetailTitleLayoutBinding titleBarBinding;

  @NonNull
  public final ViewPager2 viewPager;

  private UserProfileFragmentBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton btnBackTrans, @NonNull ImageButton btnMoreTrans,
      @NonNull ImageButton btnSearchTrans, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout content, @NonNull RelativeLayout rootContentLayout,
      @NonNull FrameLayout contentTitleLayout, @NonNull RelativeLayout contentTitleLayoutTrans,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull MagicIndicator magicIndicator,
      @NonNull FrameLayout tagHeader, @NonNull UgcActivityDetailTitleLayoutBinding titleBarBinding,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBackTrans = btnBackTrans;
    this.btnMoreTrans = btnMoreTrans;
    this.btnSearchTrans = btnSearchTrans;
    this.collapsingToolbar = collapsingToolbar;
    this.content = content;
    this.rootContentLayout = rootContentLayout;
    this.contentTitleLayout = contentTitleLayout;
    this.contentTitleLayoutTrans = contentTitleLayoutTrans;
    this.customLoadingBar = customLoadingBar;
    this.magicIndicator = magicIndicator;
    this.tagHeader = tagHeader;
    this.titleBarBinding = titleBarBinding;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent to build the layout params, and it
    // returns the inflated root instead of the parent; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.user_profile_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind throws NullPointerException naming the first required child that is missing from the
    // inflated tree.
    return bind(root);
  }

  @NonNull
  public static UserProfileFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up; after a break it identifies the missing view for
    // the message.
    int id;
    missingId: {
      id = R.id.app_bar;
      // Lookups stop at the first null, so views after it are never searched.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back_trans;
      ImageButton btnBackTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTrans == null) {
        break missingId;
      }

      id = R.id.btn_more_trans;
      ImageButton btnMoreTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreTrans == null) {
        break missingId;
      }

      id = R.id.btn_search_trans;
      ImageButton btnSearchTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchTrans == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // This id constant is read from a library's R class, not the app's own, but the lookup still
      // searches this layout.
      id = com.yalantis.ucrop.R.id.content;
      CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root needs no lookup; a root that is not a RelativeLayout fails here with
      // ClassCastException, before the remaining lookups run.
      RelativeLayout rootContentLayout = (RelativeLayout) rootView;

      id = R.id.content_title_layout;
      FrameLayout contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.content_title_layout_trans;
      RelativeLayout contentTitleLayoutTrans = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayoutTrans == null) {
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

      id = R.id.tag_header;
      FrameLayout tagHeader = ViewBindings.findChildViewById(rootView, id);
      if (tagHeader == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Found as a plain View because the title bar is an included layout with its own binding
      // class.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Any exception thrown while binding the included layout propagates out of this bind
      // unchanged and skips the missing-id message.
      UgcActivityDetailTitleLayoutBinding titleBarBinding = UgcActivityDetailTitleLayoutBinding.bind(titleBar);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new UserProfileFragmentBinding((RelativeLayout) rootView, appBar, btnBackTrans,
          btnMoreTrans, btnSearchTrans, collapsingToolbar, content, rootContentLayout,
          contentTitleLayout, contentTitleLayoutTrans, customLoadingBar, magicIndicator, tagHeader,
          titleBarBinding, viewPager);
    }
    // Resolves the numeric id to its resource name, such as package:id/view_pager when the pager
    // is absent, and throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
