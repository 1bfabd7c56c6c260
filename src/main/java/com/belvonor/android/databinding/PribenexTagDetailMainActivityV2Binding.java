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
 * Holds typed references to the views of layout pribenex_tag_detail_main_activity_v2, whose root
 * is a LinearLayout. The constructor is private, so instances come only from inflate or bind, and
 * each field is assigned once there.
 */
public final class PribenexTagDetailMainActivityV2Binding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so a view of any other
   * type fails with ClassCastException once every child has been found.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final android.widget.TextView createPost;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  @NonNull
  public final android.widget.FrameLayout headerContainer;

  @NonNull
  public final android.widget.TextView itemCount;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

  @NonNull
  public final com.mb.library.ui.widget.XPtrClassicFrameLayout ptrFrameLayout;

  /**
   * This field is a nested binding for the view with id sticky_title, not a View. Its own child
   * views are reached through this object.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutTagDetailTitleBinding stickyTitle;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;

  private PribenexTagDetailMainActivityV2Binding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull android.widget.TextView createPost, @NonNull com.mb.library.ui.widget.CustomLoadingBar customLoadingBar, @NonNull android.widget.FrameLayout headerContainer, @NonNull android.widget.TextView itemCount, @NonNull net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, @NonNull com.mb.library.ui.widget.XPtrClassicFrameLayout ptrFrameLayout, @NonNull com.belvonor.android.databinding.LayoutTagDetailTitleBinding stickyTitle, @NonNull androidx.viewpager2.widget.ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.createPost = createPost;
    this.customLoadingBar = customLoadingBar;
    this.headerContainer = headerContainer;
    this.itemCount = itemCount;
    this.magicIndicator = magicIndicator;
    this.ptrFrameLayout = ptrFrameLayout;
    this.stickyTitle = stickyTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexTagDetailMainActivityV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. LayoutInflater then has no parent to resolve the root
    // element's layout_* attributes against, so those attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexTagDetailMainActivityV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root, which
    // bind needs. With true, LayoutInflater would return the parent instead. Attaching is done by
    // hand below, so attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.pribenex_tag_detail_main_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexTagDetailMainActivityV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before the null check. A break therefore leaves id holding
    // the first missing view's id. Lookups run in a fixed order, so with both create_post and
    // viewpager missing, the error names create_post. Code after this block runs only on failure,
    // because success returns from inside it.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the descendants of rootView for the id.
      com.google.android.material.appbar.AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.create_post;
      android.widget.TextView createPost = ViewBindings.findChildViewById(rootView, id);
      if (createPost == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.header_container;
      android.widget.FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.item_count;
      android.widget.TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      net.lucode.hackware.magicindicator.MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.ptr_frame_layout;
      com.mb.library.ui.widget.XPtrClassicFrameLayout ptrFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrameLayout == null) {
        break missingId;
      }

      id = R.id.sticky_title;
      // Found as a plain View because it is only used to build the nested binding below.
      View stickyTitle = ViewBindings.findChildViewById(rootView, id);
      if (stickyTitle == null) {
        break missingId;
      }
      // The nested bind runs before viewpager is looked up. A required view missing inside
      // sticky_title makes that call throw first, even when viewpager is also missing.
      com.belvonor.android.databinding.LayoutTagDetailTitleBinding binding_stickyTitle = com.belvonor.android.databinding.LayoutTagDetailTitleBinding.bind(stickyTitle);

      id = R.id.viewpager;
      androidx.viewpager2.widget.ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new PribenexTagDetailMainActivityV2Binding((android.widget.LinearLayout) rootView, appBarLayout, createPost, customLoadingBar, headerContainer, itemCount, magicIndicator, ptrFrameLayout, binding_stickyTitle, viewpager);
    }
    // Turns the numeric id into its resource name so the message names the view, for example
    // package:id/item_count.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
