/*
 * Wraps a RelativeLayout holding a plain View with id line and a TextView; bind resolves both by
 * id and throws, naming the first one absent.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class LayoutSuggestTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any widget class with this id is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvRefresh;

  private LayoutSuggestTitleBinding(@NonNull RelativeLayout rootView, @NonNull View line,
      @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.line = line;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuggestTitleBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that was not found.
    int id;
    // If line exists but tv_refresh does not, id holds R.id.tv_refresh when the block is left, and
    // the message names it.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new LayoutSuggestTitleBinding((RelativeLayout) rootView, line, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
