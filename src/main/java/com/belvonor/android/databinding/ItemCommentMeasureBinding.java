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
 * Typed handle on the item_comment_measure layout with a LinearLayout root, two text views and an
 * image view, each required to exist when bind runs.
 */
public final class ItemCommentMeasureBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.ImageView ivImage;

  @NonNull
  public final android.widget.TextView tvBrand;

  private ItemCommentMeasureBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvName, @NonNull android.widget.ImageView ivImage, @NonNull android.widget.TextView tvBrand) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.ivImage = ivImage;
    this.tvBrand = tvBrand;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate with a null parent and no attaching; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_comment_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentMeasureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookup order is tv_name, iv_image, then tv_brand. id tracks the current one, so breaking
    // out reports the first absent view, for example tv_brand when only it is missing.
    missingId: {
      id = R.id.tv_name;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_image;
      android.widget.ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_brand;
      android.widget.TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type makes this cast throw.
      return new ItemCommentMeasureBinding((android.widget.LinearLayout) rootView, tvName, ivImage, tvBrand);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
