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
 * Binds the tags_recycler_content layout: a LinearLayout root holding a loading bar and an
 * included smart_refresh_layout, whose data binding is nested as refreshBinding.
 */
public final class TagsRecyclerContentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar stateView;

  /**
   * A data binding nested inside a view binding. It is created by SmartRefreshLayoutBinding.bind
   * from the included root view, and its RecyclerView and refresh widgets are reached through this
   * field.
   */
  @NonNull
  public final com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshBinding;

  private TagsRecyclerContentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.CustomLoadingBar stateView, @NonNull com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshBinding) {
    this.rootView = rootView;
    this.stateView = stateView;
    this.refreshBinding = refreshBinding;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsRecyclerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsRecyclerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tags_recycler_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsRecyclerContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves the first missing id for the message.
    // state_view is checked before refresh_binding.
    missingId: {
      id = R.id.state_view;
      com.mb.library.ui.widget.CustomLoadingBar stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.refresh_binding;
      View refreshBindingView = ViewBindings.findChildViewById(rootView, id);
      if (refreshBindingView == null) {
        break missingId;
      }
      // The included view must be the root of a smart_refresh_layout layout for the library to
      // bind it.
      com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshBinding = com.belvonor.android.databinding.SmartRefreshLayoutBinding.bind(refreshBindingView);

      return new TagsRecyclerContentBinding((android.widget.LinearLayout) rootView, stateView, refreshBinding);
    }
    // Resolves the numeric id to its resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
