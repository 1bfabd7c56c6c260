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
 * Binds activity_select_ugc_list: two buttons, a drawer, two included layouts wrapped in their own
 * bindings, a selected bar and a count text, all of them required.
 */
public final class ActivitySelectUgcListBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button btnClear;

  @NonNull
  public final android.widget.Button btnDone;

  @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  /**
   * Nested binding for the included search_bar layout; its typed views are reached through it, not
   * through this class.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSelectUgcSearchBarBinding searchBar;

  @NonNull
  public final com.belvonor.android.databinding.LayoutSearchFilterBinding searchFilter;

  /**
   * Kept as a plain View, so callers get no typed access to what it contains.
   */
  @NonNull
  public final android.view.View selectedBar;

  @NonNull
  public final android.widget.TextView selectedCountText;

  private ActivitySelectUgcListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button btnClear, @NonNull android.widget.Button btnDone, @NonNull androidx.drawerlayout.widget.DrawerLayout drawerLayout, @NonNull com.belvonor.android.databinding.LayoutSelectUgcSearchBarBinding searchBar, @NonNull com.belvonor.android.databinding.LayoutSearchFilterBinding searchFilter, @NonNull android.view.View selectedBar, @NonNull android.widget.TextView selectedCountText) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnDone = btnDone;
    this.drawerLayout = drawerLayout;
    this.searchBar = searchBar;
    this.searchFilter = searchFilter;
    this.selectedBar = selectedBar;
    this.selectedCountText = selectedCountText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectUgcListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectUgcListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflated root; when attachToParent is true,
    // addView attaches it afterwards and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_select_ugc_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectUgcListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, and the first missing id breaks out with id still set to it, so
    // later views are never checked.
    missingId: {
      id = R.id.btn_clear;
      android.widget.Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_done;
      android.widget.Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      androidx.drawerlayout.widget.DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // The include is found by its root id as a plain View and then wrapped at once.
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // Runs before search_filter is looked up, so a missing view inside the search bar include
      // fails here with that binding's own exception, ahead of any missing later id.
      com.belvonor.android.databinding.LayoutSelectUgcSearchBarBinding binding_searchBar = com.belvonor.android.databinding.LayoutSelectUgcSearchBarBinding.bind(searchBar);

      id = R.id.search_filter;
      View searchFilter = ViewBindings.findChildViewById(rootView, id);
      if (searchFilter == null) {
        break missingId;
      }
      // The same holds for the filter include: its bind checks its inner views before selected_bar
      // is looked up.
      com.belvonor.android.databinding.LayoutSearchFilterBinding binding_searchFilter = com.belvonor.android.databinding.LayoutSearchFilterBinding.bind(searchFilter);

      id = R.id.selected_bar;
      android.view.View selectedBar = ViewBindings.findChildViewById(rootView, id);
      if (selectedBar == null) {
        break missingId;
      }

      id = R.id.selected_count_text;
      android.widget.TextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; the drawer is a child found by
      // id, not the root.
      return new ActivitySelectUgcListBinding((android.widget.LinearLayout) rootView, btnClear, btnDone, drawerLayout, binding_searchBar, binding_searchFilter, selectedBar, selectedCountText);
    }
    // Example: if btn_done is missing, id still holds it at the break and the message ends in
    // id/btn_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
