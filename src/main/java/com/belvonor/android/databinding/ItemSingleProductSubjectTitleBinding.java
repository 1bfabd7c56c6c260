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
 * View binding for layout item_single_product_subject_title. It has the same six ids as the
 * subject-new-more binding and checks them the same way. bind checks every required child under
 * the root and builds the holder only if all are present, and inflate always ends in bind.
 */
public final class ItemSingleProductSubjectTitleBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind stores it after casting to LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView coverImage;

  @NonNull
  public final android.widget.TextView moreText;

  @NonNull
  public final android.widget.TextView productCountText;

  @NonNull
  public final android.widget.TextView subTitleText;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView viewCountText;

  /**
   * Only bind calls this, after all six views have been found, so every field is non-null.
   */
  private ItemSingleProductSubjectTitleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView coverImage, @NonNull android.widget.TextView moreText, @NonNull android.widget.TextView productCountText, @NonNull android.widget.TextView subTitleText, @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView viewCountText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.moreText = moreText;
    this.productCountText = productCountText;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
    this.viewCountText = viewCountText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the root that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ItemSingleProductSubjectTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a row with no parent, so it has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleProductSubjectTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params while attachment is set to false. Attaching is done
    // separately so bind always gets the inflated root itself.
    View root = inflater.inflate(R.layout.item_single_product_subject_title, parent, false);
    // A true flag with a null parent would call addView on null, so the flag must only be set
    // together with a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws with the row already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductSubjectTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing view breaks out of the block, so the constructor is skipped and control goes to
    // the exception below.
    missingId: {
      // id is updated before each lookup, so it names the view that failed.
      id = R.id.cover_image;
      // The search covers only the descendants of rootView, not rootView itself.
      android.widget.ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      // cover_image is checked first; if several views are missing, the first in this order is the
      // one reported.
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.more_text;
      android.widget.TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.product_count_text;
      android.widget.TextView productCountText = ViewBindings.findChildViewById(rootView, id);
      if (productCountText == null) {
        break missingId;
      }

      id = R.id.sub_title_text;
      android.widget.TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_count_text;
      android.widget.TextView viewCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewCountText == null) {
        break missingId;
      }

      // If rootView is not a LinearLayout, the cast throws ClassCastException even after all
      // lookups have succeeded.
      return new ItemSingleProductSubjectTitleBinding((android.widget.LinearLayout) rootView, coverImage, moreText, productCountText, subTitleText, titleText, viewCountText);
    }
    // getResourceName gives the readable name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing-view failure comes out as a NullPointerException that carries that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
