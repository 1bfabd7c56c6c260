/*
 * Binds a title layout with a ConstraintLayout root holding two image entrances, a FrameLayout, a
 * TextSwitcher and a nested search text binding. bind looks up each child by id in a fixed order
 * and builds the nested NewsHomeSearchTextWhiteBinding from the search text view. It returns only
 * once every lookup has succeeded; otherwise it reports the id that failed.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class NewsHomeSearchTitleLayoutWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView editDisclosureEntrance;

  @NonNull
  public final AppCompatImageView rankingListEntrance;

  @NonNull
  public final FrameLayout searchLayout;

  /**
   * Nested binding rather than a view; its root is the AppCompatTextView found under the
   * search_text id.
   */
  @NonNull
  public final NewsHomeSearchTextWhiteBinding searchText;

  @NonNull
  public final TextSwitcher searchTextSwitcher;

  private NewsHomeSearchTitleLayoutWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView editDisclosureEntrance, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView rankingListEntrance, @NonNull FrameLayout searchLayout,
      @NonNull NewsHomeSearchTextWhiteBinding searchText,
      @NonNull TextSwitcher searchTextSwitcher) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.editDisclosureEntrance = editDisclosureEntrance;
    this.rankingListEntrance = rankingListEntrance;
    this.searchLayout = searchLayout;
    this.searchText = searchText;
    this.searchTextSwitcher = searchTextSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsHomeSearchTitleLayoutWhiteBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was not
    // found.
    int id;
    // Any missing child view breaks out to the error below.
    missingId: {
      id = R.id.edit_disclosure_entrance;
      AppCompatImageView editDisclosureEntrance = ViewBindings.findChildViewById(rootView, id);
      if (editDisclosureEntrance == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a child, so it needs no lookup and cannot be
      // missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ranking_list_entrance;
      AppCompatImageView rankingListEntrance = ViewBindings.findChildViewById(rootView, id);
      if (rankingListEntrance == null) {
        break missingId;
      }

      id = R.id.search_layout;
      FrameLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_text;
      View searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }
      // The nested bind casts this view to AppCompatTextView, so a search_text view of another
      // type fails with ClassCastException rather than the missing-id error.
      NewsHomeSearchTextWhiteBinding binding_searchText = NewsHomeSearchTextWhiteBinding.bind(searchText);

      id = R.id.search_text_sw;
      TextSwitcher searchTextSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (searchTextSwitcher == null) {
        break missingId;
      }

      // The constructor takes editDisclosureEntrance before contentLayout, unlike the field order.
      return new NewsHomeSearchTitleLayoutWhiteBinding((ConstraintLayout) rootView,
          editDisclosureEntrance, contentLayout, rankingListEntrance, searchLayout,
          binding_searchText, searchTextSwitcher);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
