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
 * Binds layout_rank: a LinearLayout root with two required text views, rank_num and tv_rank, found
 * once in bind.
 */
public final class LayoutRankBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView rankNum;

  @NonNull
  public final android.widget.TextView tvRank;

  /**
   * Private, so only bind creates instances, and both views are already checked for null.
   */
  private LayoutRankBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView rankNum, @NonNull android.widget.TextView tvRank) {
    this.rootView = rootView;
    this.rankNum = rankNum;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding by hand means the returned root is the layout's own
    // view, with the parent's params applied. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks rank_num before tv_rank. If both are absent, the exception names rank_num.
    missingId: {
      id = R.id.rank_num;
      // Finds the view among rootView's descendants, not on rootView itself.
      android.widget.TextView rankNum = ViewBindings.findChildViewById(rootView, id);
      if (rankNum == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      android.widget.TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      // A top element other than LinearLayout fails this cast.
      return new LayoutRankBinding((android.widget.LinearLayout) rootView, rankNum, tvRank);
    }
    // Reached only after a break, and turns id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
