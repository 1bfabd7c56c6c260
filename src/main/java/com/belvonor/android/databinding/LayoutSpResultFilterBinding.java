/*
 * Builds the binding for a RelativeLayout-rooted filter panel: bind resolves every required child
 * in one fixed sequence and passes the results to a private constructor that stores them as final
 * fields. Two entries are included sub-layouts; each is found as a plain View and handed to its
 * own binding class's bind, so callers reach those rows through nested bindings rather than views.
 * Any missing view, at either level, ends bind with an exception before a binding is created.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.ns.developer.tagview.widget.TagCloudLinkView;

/**
 * View binding for the result filter panel. It holds thirty required views plus nested bindings
 * for the included category title and recent-use rows.
 */
public final class LayoutSpResultFilterBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnConfirmFilter;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView btnResetFilter;

  /**
   * Both price fields are plain EditText; this binding sets no input type, listener or text on
   * them, so any parsing of their contents is left to callers.
   */
  @NonNull
  public final EditText editMaxPrice;

  @NonNull
  public final EditText editMinPrice;

  /**
   * Three fields share the TagCloudLinkView type; they differ only in the id each was found by.
   */
  @NonNull
  public final TagCloudLinkView filterBrand;

  /**
   * This binding sets no adapter or layout manager on the RecyclerView, so the caller has to
   * supply both.
   */
  @NonNull
  public final RecyclerView filterCategory;

  @NonNull
  public final TagCloudLinkView filterStore;

  @NonNull
  public final TagCloudLinkView filterTag;

  /**
   * Holds a nested binding, not a View; its own getRoot gives the included row, and its three text
   * views are reachable through it.
   */
  @NonNull
  public final LayoutSpCategoryTitleBinding layoutCategoryLink;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RelativeLayout rlBrandFilter;

  @NonNull
  public final RelativeLayout rlStoresFilter;

  @NonNull
  public final RelativeLayout rlTagFilter;

  @NonNull
  public final TextView spFilterCategory;

  @NonNull
  public final TextView spFilterPrice;

  /**
   * The view at switch_deal has to be an android.widget.Switch or a subclass, otherwise the cast
   * in bind throws.
   */
  @NonNull
  public final Switch switchDeal;

  @NonNull
  public final TextView titleBrandFilter;

  @NonNull
  public final TextView titleStoreFilter;

  @NonNull
  public final TextView titleTag;

  @NonNull
  public final TextView txtBrandMore;

  @NonNull
  public final TextView txtCategoryNum;

  @NonNull
  public final TextView txtStoreMore;

  @NonNull
  public final TextView txtSwitchDeal;

  @NonNull
  public final TextView txtTagMore;

  @NonNull
  public final TextView txtUnlimit;

  /**
   * layoutAllCategory through txtCategoryExpand are looked up after txt_unlimit, near the end of
   * bind, so they are the last direct children whose absence can be reported before the recent-use
   * row.
   */
  @NonNull
  public final LinearLayout layoutAllCategory;

  @NonNull
  public final LinearLayout layoutAvailableStores;

  @NonNull
  public final LinearLayout layoutPopular;

  @NonNull
  public final LinearLayout layoutRecentView;

  @NonNull
  public final TextView txtCategoryExpand;

  /**
   * Second nested binding; it is the last constructor argument and the last lookup in bind.
   */
  @NonNull
  public final LayoutSpRecentUseBinding layoutRecentUse;

  /**
   * Parameter order matches the lookup order in bind, with each nested binding in the slot where
   * its include id is looked up. Swapping two same-typed arguments, such as the three
   * TagCloudLinkView ones, would still compile and would cross the fields.
   */
  private LayoutSpResultFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnConfirmFilter, @NonNull LinearLayout btnLayout,
      @NonNull TextView btnResetFilter, @NonNull EditText editMaxPrice,
      @NonNull EditText editMinPrice, @NonNull TagCloudLinkView filterBrand,
      @NonNull RecyclerView filterCategory, @NonNull TagCloudLinkView filterStore,
      @NonNull TagCloudLinkView filterTag, @NonNull LayoutSpCategoryTitleBinding layoutCategoryLink,
      @NonNull ProgressBar progressLoading, @NonNull RelativeLayout rlBrandFilter,
      @NonNull RelativeLayout rlStoresFilter, @NonNull RelativeLayout rlTagFilter,
      @NonNull TextView spFilterCategory, @NonNull TextView spFilterPrice, @NonNull Switch switchDeal,
      @NonNull TextView titleBrandFilter, @NonNull TextView titleStoreFilter,
      @NonNull TextView titleTag, @NonNull TextView txtBrandMore, @NonNull TextView txtCategoryNum,
      @NonNull TextView txtStoreMore, @NonNull TextView txtSwitchDeal,
      @NonNull TextView txtTagMore, @NonNull TextView txtUnlimit, @NonNull LinearLayout layoutAllCategory, @NonNull LinearLayout layoutAvailableStores, @NonNull LinearLayout layoutPopular, @NonNull LinearLayout layoutRecentView, @NonNull TextView txtCategoryExpand, @NonNull LayoutSpRecentUseBinding layoutRecentUse) {
    this.rootView = rootView;
    this.btnConfirmFilter = btnConfirmFilter;
    this.btnLayout = btnLayout;
    this.btnResetFilter = btnResetFilter;
    this.editMaxPrice = editMaxPrice;
    this.editMinPrice = editMinPrice;
    this.filterBrand = filterBrand;
    this.filterCategory = filterCategory;
    this.filterStore = filterStore;
    this.filterTag = filterTag;
    this.layoutCategoryLink = layoutCategoryLink;
    this.progressLoading = progressLoading;
    this.rlBrandFilter = rlBrandFilter;
    this.rlStoresFilter = rlStoresFilter;
    this.rlTagFilter = rlTagFilter;
    this.spFilterCategory = spFilterCategory;
    this.spFilterPrice = spFilterPrice;
    this.switchDeal = switchDeal;
    this.titleBrandFilter = titleBrandFilter;
    this.titleStoreFilter = titleStoreFilter;
    this.titleTag = titleTag;
    this.txtBrandMore = txtBrandMore;
    this.txtCategoryNum = txtCategoryNum;
    this.txtStoreMore = txtStoreMore;
    this.txtSwitchDeal = txtSwitchDeal;
    this.txtTagMore = txtTagMore;
    this.txtUnlimit = txtUnlimit;
    this.layoutAllCategory = layoutAllCategory;
    this.layoutAvailableStores = layoutAvailableStores;
    this.layoutPopular = layoutPopular;
    this.layoutRecentView = layoutRecentView;
    this.txtCategoryExpand = txtCategoryExpand;
    this.layoutRecentUse = layoutRecentUse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup searches rootView's descendants, and the first absent id ends the sequence; the
   * constructor runs only after every lookup and both nested binds succeed.
   */
  @NonNull
  public static LayoutSpResultFilterBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.btn_confirm_filter;
      TextView btnConfirmFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmFilter == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_reset_filter;
      TextView btnResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilter == null) {
        break missingId;
      }

      // The layout id is edit_maxprice, without the underscore the field name would suggest, and
      // edit_minprice below follows the same pattern.
      id = R.id.edit_maxprice;
      EditText editMaxPrice = ViewBindings.findChildViewById(rootView, id);
      if (editMaxPrice == null) {
        break missingId;
      }

      id = R.id.edit_minprice;
      EditText editMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (editMinPrice == null) {
        break missingId;
      }

      id = R.id.filter_brand;
      TagCloudLinkView filterBrand = ViewBindings.findChildViewById(rootView, id);
      if (filterBrand == null) {
        break missingId;
      }

      id = R.id.filter_category;
      RecyclerView filterCategory = ViewBindings.findChildViewById(rootView, id);
      if (filterCategory == null) {
        break missingId;
      }

      id = R.id.filter_store;
      TagCloudLinkView filterStore = ViewBindings.findChildViewById(rootView, id);
      if (filterStore == null) {
        break missingId;
      }

      id = R.id.filter_tag;
      TagCloudLinkView filterTag = ViewBindings.findChildViewById(rootView, id);
      if (filterTag == null) {
        break missingId;
      }

      id = R.id.layout_category_link;
      // Found as a plain View because it is the root of an included layout that another binding
      // class resolves, not a widget used directly here.
      View layoutCategoryLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryLink == null) {
        break missingId;
      }
      // LayoutSpCategoryTitleBinding.bind searches inside this view and throws its own exception
      // rather than breaking out here: if txt_zero_category is absent in the row, the message
      // names txt_zero_category, and progress_loading is never looked up. It also requires this
      // view to be a LinearLayout.
      LayoutSpCategoryTitleBinding binding_layoutCategoryLink = LayoutSpCategoryTitleBinding.bind(layoutCategoryLink);

      // Reached only if the category row bound without throwing.
      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rl_brand_filter;
      RelativeLayout rlBrandFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlBrandFilter == null) {
        break missingId;
      }

      id = R.id.rl_stores_filter;
      RelativeLayout rlStoresFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlStoresFilter == null) {
        break missingId;
      }

      id = R.id.rl_tag_filter;
      RelativeLayout rlTagFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlTagFilter == null) {
        break missingId;
      }

      id = R.id.sp_filter_category;
      TextView spFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (spFilterCategory == null) {
        break missingId;
      }

      id = R.id.sp_filter_price;
      TextView spFilterPrice = ViewBindings.findChildViewById(rootView, id);
      if (spFilterPrice == null) {
        break missingId;
      }

      id = R.id.switch_deal;
      Switch switchDeal = ViewBindings.findChildViewById(rootView, id);
      if (switchDeal == null) {
        break missingId;
      }

      id = R.id.title_brand_filter;
      TextView titleBrandFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleBrandFilter == null) {
        break missingId;
      }

      id = R.id.title_store_filter;
      TextView titleStoreFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleStoreFilter == null) {
        break missingId;
      }

      id = R.id.title_tag;
      TextView titleTag = ViewBindings.findChildViewById(rootView, id);
      if (titleTag == null) {
        break missingId;
      }

      id = R.id.txt_brand_more;
      TextView txtBrandMore = ViewBindings.findChildViewById(rootView, id);
      if (txtBrandMore == null) {
        break missingId;
      }

      id = R.id.txt_category_num;
      TextView txtCategoryNum = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryNum == null) {
        break missingId;
      }

      id = R.id.txt_store_more;
      TextView txtStoreMore = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreMore == null) {
        break missingId;
      }

      id = R.id.txt_switch_deal;
      TextView txtSwitchDeal = ViewBindings.findChildViewById(rootView, id);
      if (txtSwitchDeal == null) {
        break missingId;
      }

      id = R.id.txt_tag_more;
      TextView txtTagMore = ViewBindings.findChildViewById(rootView, id);
      if (txtTagMore == null) {
        break missingId;
      }

      id = R.id.txt_unlimit;
      TextView txtUnlimit = ViewBindings.findChildViewById(rootView, id);
      if (txtUnlimit == null) {
        break missingId;
      }

      // If everything up to txt_unlimit resolves and layout_all_category is missing, the block is
      // left with id set to R.id.layout_all_category; the views already found are discarded and no
      // binding is returned.
      id = R.id.layout_all_category;
      LinearLayout layoutAllCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllCategory == null) {
        break missingId;
      }

      id = R.id.layout_available_stores;
      LinearLayout layoutAvailableStores = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvailableStores == null) {
        break missingId;
      }

      id = R.id.layout_popular;
      LinearLayout layoutPopular = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopular == null) {
        break missingId;
      }

      id = R.id.layout_recent_view;
      LinearLayout layoutRecentView = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecentView == null) {
        break missingId;
      }

      id = R.id.txt_category_expand;
      TextView txtCategoryExpand = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryExpand == null) {
        break missingId;
      }

      id = R.id.layout_recent_use;
      // Also found as a plain View and bound by its own class; because it comes last, its lookup
      // can fail only after every direct child has been found.
      View layoutRecentUse = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecentUse == null) {
        break missingId;
      }
      // Any exception that LayoutSpRecentUseBinding.bind throws for its own children propagates
      // out of this method unchanged.
      LayoutSpRecentUseBinding binding_layoutRecentUse = LayoutSpRecentUseBinding.bind(layoutRecentUse);

      // The cast throws ClassCastException for a root that is not a RelativeLayout, even after all
      // lookups have passed.
      return new LayoutSpResultFilterBinding((RelativeLayout) rootView, btnConfirmFilter, btnLayout,
          btnResetFilter, editMaxPrice, editMinPrice, filterBrand, filterCategory, filterStore,
          filterTag, binding_layoutCategoryLink, progressLoading, rlBrandFilter, rlStoresFilter,
          rlTagFilter, spFilterCategory, spFilterPrice, switchDeal, titleBrandFilter,
          titleStoreFilter, titleTag, txtBrandMore, txtCategoryNum, txtStoreMore, txtSwitchDeal,
          txtTagMore, txtUnlimit, layoutAllCategory, layoutAvailableStores, layoutPopular, layoutRecentView, txtCategoryExpand, binding_layoutRecentUse);
    }
    // Only direct lookups reach this line; failures inside the nested binds are thrown from those
    // methods. The message therefore names an id searched at this level, for example
    // package:id/layout_recent_use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
