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
 * View binding for layout item_single_product_title, with three required TextViews under a
 * LinearLayout root. inflate always finishes in bind, which either returns a complete holder or
 * throws.
 */
public final class ItemSingleProductTitleBinding implements ViewBinding {
  /**
   * Exposed through getRoot; set from the cast in bind.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView sortCategory;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView tvFilterCategory;

  /**
   * Private, so it runs only from bind once all three views are found.
   */
  private ItemSingleProductTitleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView sortCategory, @NonNull android.widget.TextView title, @NonNull android.widget.TextView tvFilterCategory) {
    this.rootView = rootView;
    this.sortCategory = sortCategory;
    this.title = title;
    this.tvFilterCategory = tvFilterCategory;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the root given to bind.
    return rootView;
  }

  @NonNull
  public static ItemSingleProductTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleProductTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; adding the view is done separately below.
    View root = inflater.inflate(R.layout.item_single_product_title, parent, false);
    // Set this flag only when parent is non-null, since addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so a missing view throws with the row already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block and goes straight to the exception, skipping the
    // constructor.
    missingId: {
      // Setting id first means the exception can name whichever view was missing.
      id = R.id.sort_category;
      android.widget.TextView sortCategory = ViewBindings.findChildViewById(rootView, id);
      if (sortCategory == null) {
        break missingId;
      }

      // The id title is checked only among rootView's descendants, not on the root itself.
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Checked last, so it is reported only when sort_category and title were both found.
      id = R.id.tv_filter_category;
      android.widget.TextView tvFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterCategory == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemSingleProductTitleBinding((android.widget.LinearLayout) rootView, sortCategory, title, tvFilterCategory);
    }
    // Turns the failed numeric id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException that includes that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
