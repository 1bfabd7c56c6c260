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
 * View binding for a collection detail screen with a RelativeLayout root holding fifteen required
 * children. Among them are a collapsing app bar, several image buttons, a pager with a tab
 * indicator, a loading bar and one included header layout. Instances come only from bind, reached
 * through either inflate overload or directly, so every field is non-null once constructed.
 */
public final class ActivityCollectionDetailBinding implements ViewBinding {
  @NonNull
  private final android.widget.RelativeLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final android.widget.RelativeLayout toolbarOverlay;

  @NonNull
  public final android.widget.RelativeLayout titleBar;

  @NonNull
  public final android.widget.RelativeLayout titleBarTrans;

  @NonNull
  public final android.widget.ImageButton btnBack;

  @NonNull
  public final android.widget.ImageButton btnEdit;

  @NonNull
  public final android.widget.ImageButton btnMore;

  @NonNull
  public final android.widget.ImageButton btnShare;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

  /**
   * A binding, not a view: it wraps the included header, built by
   * LayoutCollectionDetailHeaderBinding.bind from the view found under R.id.header.
   */
  @NonNull
  public final LayoutCollectionDetailHeaderBinding header;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator tabIndicator;

  @NonNull
  public final android.widget.TextView txtAddContent;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  /**
   * Arguments are stored as given, one field each; the constructor is private, so only bind can
   * call it, after all fifteen lookups succeed.
   */
  private ActivityCollectionDetailBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, @NonNull android.widget.RelativeLayout toolbarOverlay, @NonNull android.widget.RelativeLayout titleBar, @NonNull android.widget.RelativeLayout titleBarTrans, @NonNull android.widget.ImageButton btnBack, @NonNull android.widget.ImageButton btnEdit, @NonNull android.widget.ImageButton btnMore, @NonNull android.widget.ImageButton btnShare, @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, @NonNull LayoutCollectionDetailHeaderBinding header, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager, @NonNull net.lucode.hackware.magicindicator.MagicIndicator tabIndicator, @NonNull android.widget.TextView txtAddContent, @NonNull com.mb.library.ui.widget.CustomLoadingBar loadingBar) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbarOverlay = toolbarOverlay;
    this.titleBar = titleBar;
    this.titleBarTrans = titleBarTrans;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnMore = btnMore;
    this.btnShare = btnShare;
    this.coordinatorLayout = coordinatorLayout;
    this.header = header;
    this.appBarLayout = appBarLayout;
    this.viewPager = viewPager;
    this.tabIndicator = tabIndicator;
    this.txtAddContent = txtAddContent;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attachment was requested, because attaching happens by hand
    // below; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_collection_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order; the first one that returns null breaks out with id still
    // set to that ID, skipping the return.
    missingId: {
      id = R.id.collapsing_toolbar;
      // findChildViewById is generic, so the result type is inferred from the variable; a view of
      // another type under this ID fails with ClassCastException at this assignment rather than
      // with the missing-view message.
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_overlay;
      android.widget.RelativeLayout toolbarOverlay = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOverlay == null) {
        break missingId;
      }

      id = R.id.title_bar;
      android.widget.RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_trans;
      android.widget.RelativeLayout titleBarTrans = ViewBindings.findChildViewById(rootView, id);
      if (titleBarTrans == null) {
        break missingId;
      }

      id = R.id.btn_back;
      android.widget.ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      android.widget.ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_more;
      android.widget.ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_share;
      android.widget.ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.header;
      // Kept as a plain View because it is the root of the included header, which is wrapped in
      // its own binding only in the return statement.
      android.view.View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      com.google.android.material.appbar.AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      net.lucode.hackware.magicindicator.MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.txt_add_content;
      android.widget.TextView txtAddContent = ViewBindings.findChildViewById(rootView, id);
      if (txtAddContent == null) {
        break missingId;
      }

      // The resource ID differs from the field name; the lookup uses only the ID.
      id = R.id.custom_loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The header's bind runs only here, after every lookup in this class has passed, so a
      // missing ID in this layout is always reported ahead of any child missing inside the header.
      return new ActivityCollectionDetailBinding((android.widget.RelativeLayout) rootView, collapsingToolbar, toolbarOverlay, titleBar, titleBarTrans, btnBack, btnEdit, btnMore, btnShare, coordinatorLayout, LayoutCollectionDetailHeaderBinding.bind(header), appBarLayout, viewPager, tabIndicator, txtAddContent, loadingBar);
    }
    // Converts the numeric ID into its full resource name, of the form package:id/entry, so the
    // exception names the view by its layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so callers get either a binding with every
    // field set or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
