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
 * Holds the LinearLayout root of pop_sp_category with a plain View, a RecyclerView, four TextViews
 * and a nested LayoutSpCategoryTitleBinding. bind builds it, and both inflate overloads go through
 * bind.
 */
public final class PopSpCategoryBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.view.View emptyView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Stores the nested binding, not its root view, so callers reach that layout's views through
   * this field.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSpCategoryTitleBinding titleLayout;

  @NonNull
  public final android.widget.TextView txtDone;

  @NonNull
  public final android.widget.TextView txtFirstCategory;

  @NonNull
  public final android.widget.TextView txtReset;

  @NonNull
  public final android.widget.TextView txtSecondCategory;

  private PopSpCategoryBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View emptyView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull com.belvonor.android.databinding.LayoutSpCategoryTitleBinding titleLayout, @NonNull android.widget.TextView txtDone, @NonNull android.widget.TextView txtFirstCategory, @NonNull android.widget.TextView txtReset, @NonNull android.widget.TextView txtSecondCategory) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.txtDone = txtDone;
    this.txtFirstCategory = txtFirstCategory;
    this.txtReset = txtReset;
    this.txtSecondCategory = txtSecondCategory;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSpCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the layout is inflated without a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is left to the addView below, which runs only
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_sp_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSpCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Seven ids are checked in the order empty_view, recycler_view, title_layout, txt_done,
    // txt_first_category, txt_reset, txt_second_category. id is updated before each search, so the
    // first missing view ends the block with its id held, and later ids are never searched.
    missingId: {
      id = R.id.empty_view;
      android.view.View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // This view is kept as a plain View and handed to LayoutSpCategoryTitleBinding.bind two
      // lines down. If that call throws, it does so before txt_done is looked up.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      com.belvonor.android.databinding.LayoutSpCategoryTitleBinding binding_titleLayout = com.belvonor.android.databinding.LayoutSpCategoryTitleBinding.bind(titleLayout);

      id = R.id.txt_done;
      android.widget.TextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      id = R.id.txt_first_category;
      android.widget.TextView txtFirstCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstCategory == null) {
        break missingId;
      }

      id = R.id.txt_reset;
      android.widget.TextView txtReset = ViewBindings.findChildViewById(rootView, id);
      if (txtReset == null) {
        break missingId;
      }

      id = R.id.txt_second_category;
      android.widget.TextView txtSecondCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtSecondCategory == null) {
        break missingId;
      }

      // Passes binding_titleLayout, the nested binding, into the titleLayout slot; the root cast
      // needs a LinearLayout.
      return new PopSpCategoryBinding((android.widget.LinearLayout) rootView, emptyView, recyclerView, binding_titleLayout, txtDone, txtFirstCategory, txtReset, txtSecondCategory);
    }
    // For example, if txt_reset is missing, id holds R.id.txt_reset here and its resource name
    // goes into the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
