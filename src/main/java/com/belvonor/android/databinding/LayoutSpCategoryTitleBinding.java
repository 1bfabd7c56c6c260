/*
 * Wraps a LinearLayout row of three category text views: bind resolves each child by id once, and
 * the private constructor stores them with the root as final fields.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class LayoutSpCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtFirstCategory;

  @NonNull
  public final TextView txtSecondCategory;

  @NonNull
  public final TextView txtZeroCategory;

  private LayoutSpCategoryTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtFirstCategory, @NonNull TextView txtSecondCategory,
      @NonNull TextView txtZeroCategory) {
    this.rootView = rootView;
    this.txtFirstCategory = txtFirstCategory;
    this.txtSecondCategory = txtSecondCategory;
    this.txtZeroCategory = txtZeroCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Used on its own and by LayoutSpResultFilterBinding.bind for its included category row; the
   * searches cover rootView's descendants, not rootView itself.
   */
  @NonNull
  public static LayoutSpCategoryTitleBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that was not found.
    int id;
    missingId: {
      // If txt_first_category exists but txt_second_category does not, the block is left with id
      // still set to R.id.txt_second_category, and that name goes into the message.
      id = R.id.txt_first_category;
      TextView txtFirstCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstCategory == null) {
        break missingId;
      }

      id = R.id.txt_second_category;
      TextView txtSecondCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtSecondCategory == null) {
        break missingId;
      }

      id = R.id.txt_zero_category;
      TextView txtZeroCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtZeroCategory == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even when all
      // three children exist.
      return new LayoutSpCategoryTitleBinding((LinearLayout) rootView, txtFirstCategory,
          txtSecondCategory, txtZeroCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
