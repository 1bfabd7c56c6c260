/*
 * Holds typed references to the views of the article cover picker layout: a back icon, a title
 * inside a title bar, a RecyclerView and a gallery-selection row, all under a LinearLayout root.
 * inflate builds the tree from R.layout.article_cover_picker_layout and passes its root to bind.
 * bind either returns a binding with every field set or throws, naming the first id it could not
 * find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class ArticleCoverPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout selectGallery;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleBar;

  private ArticleCoverPickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView back, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout selectGallery, @NonNull TextView title,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.back = back;
    this.recyclerView = recyclerView;
    this.selectGallery = selectGallery;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ArticleCoverPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCoverPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // unattached, so the call returns the layout's own top view, which bind must receive, rather
    // than the parent.
    View root = inflater.inflate(R.layout.article_cover_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCoverPickerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_gallery;
      LinearLayout selectGallery = ViewBindings.findChildViewById(rootView, id);
      if (selectGallery == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException for a root of any
      // other type even when all children are found.
      return new ArticleCoverPickerLayoutBinding((LinearLayout) rootView, back, recyclerView,
          selectGallery, title, titleBar);
    }
    // id still holds the value set just before the failed lookup; for example, a missing recycler
    // view reports the name of R.id.recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
