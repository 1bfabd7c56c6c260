/*
 * Binds the emotion pager page layout: a RelativeLayout root holding a delete icon and a
 * RecyclerView for emotions. inflate builds the tree from
 * R.layout.comment_input_emotion_pager_layout and passes the root to bind. bind looks up both
 * children by id and returns a binding with both set, or throws naming the missing id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class CommentInputEmotionPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView deleteBtn;

  @NonNull
  public final RecyclerView emotionRecyclerView;

  private CommentInputEmotionPagerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView deleteBtn, @NonNull RecyclerView emotionRecyclerView) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.emotionRecyclerView = emotionRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputEmotionPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout params, while false makes the call return the
    // page's own top view; attaching, if asked, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_input_emotion_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentInputEmotionPagerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The delete button is checked before the recycler view, so if both are missing, the
      // exception names delete_btn.
      id = R.id.delete_btn;
      AppCompatImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.emotion_recycler_view;
      RecyclerView emotionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emotionRecyclerView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException even
      // though both children were found.
      return new CommentInputEmotionPagerLayoutBinding((RelativeLayout) rootView, deleteBtn,
          emotionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
