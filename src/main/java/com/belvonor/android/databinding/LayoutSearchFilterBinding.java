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
 * Holds the fourteen views of R.layout.layout_search_filter that carry an id, plus its
 * LinearLayout root. Instances come only from bind, either directly or through inflate, so every
 * public field is non-null once an instance exists.
 */
public final class LayoutSearchFilterBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose LinearLayout return type narrows the plain
   * View that ViewBinding declares.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button btnConfirmFilter;

  @NonNull
  public final android.widget.Button btnResetFilter;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.ImageButton categoryFilterExpander;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView categoryRecyclerView;

  @NonNull
  public final android.widget.ImageButton sellerFilterExpander;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView sellerRecyclerView;

  @NonNull
  public final android.widget.TextView typeTitle;

  @NonNull
  public final android.widget.TextView hotWordTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast; sellerFilterLayout and
   * filterHeader are typed the same way.
   */
  @NonNull
  public final android.view.View categoryFilterLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView categoryFilterList;

  @NonNull
  public final android.view.View sellerFilterLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView sellerFilterList;

  @NonNull
  public final android.view.View filterHeader;

  /**
   * Private, so the only caller is bind, which has already checked every argument for null before
   * calling.
   */
  private LayoutSearchFilterBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button btnConfirmFilter, @NonNull android.widget.Button btnResetFilter, @NonNull android.widget.ProgressBar progressBar, @NonNull android.widget.ImageButton categoryFilterExpander, @NonNull androidx.recyclerview.widget.RecyclerView categoryRecyclerView, @NonNull android.widget.ImageButton sellerFilterExpander, @NonNull androidx.recyclerview.widget.RecyclerView sellerRecyclerView, @NonNull android.widget.TextView typeTitle, @NonNull android.widget.TextView hotWordTitle, @NonNull android.view.View categoryFilterLayout, @NonNull androidx.recyclerview.widget.RecyclerView categoryFilterList, @NonNull android.view.View sellerFilterLayout, @NonNull androidx.recyclerview.widget.RecyclerView sellerFilterList, @NonNull android.view.View filterHeader) {
    this.rootView = rootView;
    this.btnConfirmFilter = btnConfirmFilter;
    this.btnResetFilter = btnResetFilter;
    this.progressBar = progressBar;
    this.categoryFilterExpander = categoryFilterExpander;
    this.categoryRecyclerView = categoryRecyclerView;
    this.sellerFilterExpander = sellerFilterExpander;
    this.sellerRecyclerView = sellerRecyclerView;
    this.typeTitle = typeTitle;
    this.hotWordTitle = hotWordTitle;
    this.categoryFilterLayout = categoryFilterLayout;
    this.categoryFilterList = categoryFilterList;
    this.sellerFilterLayout = sellerFilterLayout;
    this.sellerFilterList = sellerFilterList;
    this.filterHeader = filterHeader;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes get no
    // LayoutParams from a parent; the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams that match the parent's type
    // without attaching. Attachment happens below, so the same root reaches bind in both cases.
    View root = inflater.inflate(R.layout.layout_search_filter, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the view that was
    // absent, for the code after the block. Views are checked in field order and the first absent
    // one is reported: if both progress_bar and type_title are absent, the message names
    // progress_bar.
    missingId: {
      id = R.id.btn_confirm_filter;
      android.widget.Button btnConfirmFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmFilter == null) {
        break missingId;
      }

      id = R.id.btn_reset_filter;
      android.widget.Button btnResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilter == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.category_filter_expander;
      android.widget.ImageButton categoryFilterExpander = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterExpander == null) {
        break missingId;
      }

      id = R.id.category_recycler_view;
      androidx.recyclerview.widget.RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.seller_filter_expander;
      android.widget.ImageButton sellerFilterExpander = ViewBindings.findChildViewById(rootView, id);
      if (sellerFilterExpander == null) {
        break missingId;
      }

      id = R.id.seller_recycler_view;
      androidx.recyclerview.widget.RecyclerView sellerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sellerRecyclerView == null) {
        break missingId;
      }

      id = R.id.type_title;
      android.widget.TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      id = R.id.hot_word_title;
      android.widget.TextView hotWordTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotWordTitle == null) {
        break missingId;
      }

      id = R.id.category_filter_layout;
      android.view.View categoryFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterLayout == null) {
        break missingId;
      }

      id = R.id.category_filter_list;
      androidx.recyclerview.widget.RecyclerView categoryFilterList = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterList == null) {
        break missingId;
      }

      id = R.id.seller_filter_layout;
      android.view.View sellerFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellerFilterLayout == null) {
        break missingId;
      }

      id = R.id.seller_filter_list;
      androidx.recyclerview.widget.RecyclerView sellerFilterList = ViewBindings.findChildViewById(rootView, id);
      if (sellerFilterList == null) {
        break missingId;
      }

      id = R.id.filter_header;
      android.view.View filterHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterHeader == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The cast throws ClassCastException if
      // the view passed in is not a LinearLayout.
      return new LayoutSearchFilterBinding((android.widget.LinearLayout) rootView, btnConfirmFilter, btnResetFilter, progressBar, categoryFilterExpander, categoryRecyclerView, sellerFilterExpander, sellerRecyclerView, typeTitle, hotWordTitle, categoryFilterLayout, categoryFilterList, sellerFilterLayout, sellerFilterList, filterHeader);
    }
    // Turns the numeric id into its resource name so the exception text names the view. No partial
    // binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
