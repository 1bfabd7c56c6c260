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
 * Binds a LinearLayout root with nine required children: an expand arrow, two plain views, a
 * RecyclerView, a description view and four text views. bind resolves each one once, and the
 * binding then gives direct access through final fields.
 */
public final class LayoutTopicActivityDetailBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivExpandArrow;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup. Code using the
   * field must cast it before calling anything class-specific.
   */
  @NonNull
  public final android.view.View layoutPrizeUsers;

  /**
   * Also typed as plain View, so the lookup accepts whatever view class carries this id.
   */
  @NonNull
  public final android.view.View prizeTag;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPrizeUsers;

  @NonNull
  public final android.widget.TextView tvActivityTime;

  @NonNull
  public final com.mb.library.ui.widget.ReadMoreTextView tvDescription;

  @NonNull
  public final android.widget.TextView tvMorePrizeUsers;

  @NonNull
  public final android.widget.TextView tvState;

  @NonNull
  public final android.widget.TextView tvTitle;

  private LayoutTopicActivityDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivExpandArrow, @NonNull android.view.View layoutPrizeUsers, @NonNull android.view.View prizeTag, @NonNull androidx.recyclerview.widget.RecyclerView rvPrizeUsers, @NonNull android.widget.TextView tvActivityTime, @NonNull com.mb.library.ui.widget.ReadMoreTextView tvDescription, @NonNull android.widget.TextView tvMorePrizeUsers, @NonNull android.widget.TextView tvState, @NonNull android.widget.TextView tvTitle) {
    this.rootView = rootView;
    this.ivExpandArrow = ivExpandArrow;
    this.layoutPrizeUsers = layoutPrizeUsers;
    this.prizeTag = prizeTag;
    this.rvPrizeUsers = rvPrizeUsers;
    this.tvActivityTime = tvActivityTime;
    this.tvDescription = tvDescription;
    this.tvMorePrizeUsers = tvMorePrizeUsers;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopicActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. When attachToParent is true, parent must be
    // non-null, since it receives the view through addView before bind runs.
    View root = inflater.inflate(R.layout.layout_topic_activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopicActivityDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The nine lookups run in field order, and each stores its id before searching. For example,
    // if the first six succeed and tv_more_prize_users is missing, id holds that id at the break.
    // tv_state and tv_title are then never looked up.
    missingId: {
      id = R.id.iv_expand_arrow;
      android.widget.ImageView ivExpandArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandArrow == null) {
        break missingId;
      }

      id = R.id.layout_prize_users;
      // This lookup needs no type check: the local is a View, and every match passes the cast.
      android.view.View layoutPrizeUsers = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrizeUsers == null) {
        break missingId;
      }

      id = R.id.prize_tag;
      android.view.View prizeTag = ViewBindings.findChildViewById(rootView, id);
      if (prizeTag == null) {
        break missingId;
      }

      id = R.id.rv_prize_users;
      androidx.recyclerview.widget.RecyclerView rvPrizeUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvPrizeUsers == null) {
        break missingId;
      }

      id = R.id.tv_activity_time;
      android.widget.TextView tvActivityTime = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTime == null) {
        break missingId;
      }

      id = R.id.tv_description;
      // The lookup result is cast to the custom text view type. A plain TextView under
      // tv_description therefore throws ClassCastException instead of breaking out.
      com.mb.library.ui.widget.ReadMoreTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_more_prize_users;
      android.widget.TextView tvMorePrizeUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvMorePrizeUsers == null) {
        break missingId;
      }

      id = R.id.tv_state;
      android.widget.TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The constructor keeps the same order as the
      // fields.
      return new LayoutTopicActivityDetailBinding((android.widget.LinearLayout) rootView, ivExpandArrow, layoutPrizeUsers, prizeTag, rvPrizeUsers, tvActivityTime, tvDescription, tvMorePrizeUsers, tvState, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the first missing id, so the message
    // names the view to add to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
