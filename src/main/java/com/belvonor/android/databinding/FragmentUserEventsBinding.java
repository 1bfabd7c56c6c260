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
 * Typed handle on the fragment_user_events layout: a LinearLayout root, the empty_view loading bar
 * and a nested binding for the refresh_include layout. Instances come only from inflate or bind,
 * since the constructor is private.
 */
public final class FragmentUserEventsBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar emptyView;

  /**
   * A nested binding over the included view rather than the view itself, so the included layout's
   * own views are reached through it.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutSmartRefreshRecyclerBinding refreshInclude;

  private FragmentUserEventsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.CustomLoadingBar emptyView, @NonNull com.belvonor.android.databinding.LayoutSmartRefreshRecyclerBinding refreshInclude) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.refreshInclude = refreshInclude;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply only layout params. The view is then
    // added by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserEventsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found.
    // If empty_view exists but refresh_include does not, the message names refresh_include.
    missingId: {
      id = R.id.empty_view;
      com.mb.library.ui.widget.CustomLoadingBar emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.refresh_include;
      View refreshInclude = ViewBindings.findChildViewById(rootView, id);
      if (refreshInclude == null) {
        break missingId;
      }
      // This can throw too, when the included layout lacks one of its own required views.
      com.belvonor.android.databinding.LayoutSmartRefreshRecyclerBinding binding_refreshInclude = com.belvonor.android.databinding.LayoutSmartRefreshRecyclerBinding.bind(refreshInclude);

      return new FragmentUserEventsBinding((android.widget.LinearLayout) rootView, emptyView, binding_refreshInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
