/*
 * Binds the banner item layout, whose FrameLayout root holds one FixedAspectRatioImageView. The
 * only inflate variant takes a parent and an attach flag, so the caller always decides attachment.
 * bind finds the image by id, and it either returns the binding or throws.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;

public final class BannerViewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FixedAspectRatioImageView itemImage;

  private BannerViewItemBinding(@NonNull FrameLayout rootView,
      @NonNull FixedAspectRatioImageView itemImage) {
    this.rootView = rootView;
    this.itemImage = itemImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is used for layout params; the inflater never attaches, and attachToParent true
   * needs a non-null parent for the addView call.
   */
  @NonNull
  public static BannerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerViewItemBinding bind(@NonNull View rootView) {
    // Looks up the required child view; leaves the block with its id if it is missing.
    int id;
    missingId: {
      id = R.id.item_image;
      FixedAspectRatioImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException after the image lookup succeeds.
      return new BannerViewItemBinding((FrameLayout) rootView, itemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
