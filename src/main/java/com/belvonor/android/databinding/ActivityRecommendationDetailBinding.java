/*
 * Binds the recommendation detail layout, whose root is a ResizeLayout, to typed fields for its
 * bottom toolbar, back image, title hint views, upload status views and an included
 * pull-to-refresh list. inflate creates the tree from R.layout.activity_recommendation_detail and
 * delegates to bind. bind checks eight IDs in order and stops at the first missing one with a
 * NullPointerException naming it. The included list is exposed as a PtrToRefreshRecycler4Binding
 * built from the view found under its ID rather than as a view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ResizeLayout;
import com.draleren.expressnews.local.venue.recommendation.view.UploadDishesPicStatusView;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;

public final class ActivityRecommendationDetailBinding implements ViewBinding {
  /**
   * bind casts the incoming view to ResizeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ResizeLayout rootView;

  @NonNull
  public final BottomToolbar bottomToolbar;

  @NonNull
  public final ImageView imageBack;

  /**
   * Binding for the included list layout; its inner views are reached through this object, not
   * from the root.
   */
  @NonNull
  public final PtrToRefreshRecycler4Binding ptrToRefreshRecycler;

  @NonNull
  public final RelativeLayout titleHintLayout;

  @NonNull
  public final TextView titleHintText;

  /**
   * Typed as a plain View, so the layout may use any view class for this ID without a cast
   * failure.
   */
  @NonNull
  public final View titleViewLine;

  @NonNull
  public final UploadDishesPicStatusView uploadPicView;

  @NonNull
  public final UploadRecommendStateView uploadRecommendStateView;

  /**
   * Private, so every instance comes from bind after all eight lookups passed.
   */
  private ActivityRecommendationDetailBinding(@NonNull ResizeLayout rootView,
      @NonNull BottomToolbar bottomToolbar, @NonNull ImageView imageBack,
      @NonNull PtrToRefreshRecycler4Binding ptrToRefreshRecycler,
      @NonNull RelativeLayout titleHintLayout, @NonNull TextView titleHintText,
      @NonNull View titleViewLine, @NonNull UploadDishesPicStatusView uploadPicView,
      @NonNull UploadRecommendStateView uploadRecommendStateView) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.imageBack = imageBack;
    this.ptrToRefreshRecycler = ptrToRefreshRecycler;
    this.titleHintLayout = titleHintLayout;
    this.titleHintText = titleHintText;
    this.titleViewLine = titleViewLine;
    this.uploadPicView = uploadPicView;
    this.uploadRecommendStateView = uploadRecommendStateView;
  }

  @Override
  @NonNull
  public ResizeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by hand so the root passed to bind is
    // the inflated view, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recommendation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendationDetailBinding bind(@NonNull View rootView) {
    // Records the current ID so a failed lookup can be reported by name after the block.
    int id;
    // Breaking out skips the return and reaches the exception; because lookups run in order, the
    // earliest missing ID is the one named.
    missingId: {
      id = R.id.bottom_toolbar;
      BottomToolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.ptr_to_refresh_recycler;
      // Fetched as a plain View first so a missing include is reported under its own ID like any
      // other view.
      View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrToRefreshRecycler == null) {
        break missingId;
      }
      // The nested bind checks the views inside the include; one missing there throws from that
      // call, before title_hint_layout is checked.
      PtrToRefreshRecycler4Binding binding_ptrToRefreshRecycler = PtrToRefreshRecycler4Binding.bind(ptrToRefreshRecycler);

      id = R.id.title_hint_layout;
      RelativeLayout titleHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleHintLayout == null) {
        break missingId;
      }

      id = R.id.title_hint_text;
      TextView titleHintText = ViewBindings.findChildViewById(rootView, id);
      if (titleHintText == null) {
        break missingId;
      }

      id = R.id.title_view_line;
      View titleViewLine = ViewBindings.findChildViewById(rootView, id);
      if (titleViewLine == null) {
        break missingId;
      }

      id = R.id.upload_pic_view;
      UploadDishesPicStatusView uploadPicView = ViewBindings.findChildViewById(rootView, id);
      if (uploadPicView == null) {
        break missingId;
      }

      id = R.id.upload_recommend_state_view;
      UploadRecommendStateView uploadRecommendStateView = ViewBindings.findChildViewById(rootView, id);
      if (uploadRecommendStateView == null) {
        break missingId;
      }

      // Reached only when all eight lookups, including the nested bind, succeeded.
      return new ActivityRecommendationDetailBinding((ResizeLayout) rootView, bottomToolbar,
          imageBack, binding_ptrToRefreshRecycler, titleHintLayout, titleHintText, titleViewLine,
          uploadPicView, uploadRecommendStateView);
    }
    // Builds the message from the resource name of the ID that failed; getResourceName throws
    // itself if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
