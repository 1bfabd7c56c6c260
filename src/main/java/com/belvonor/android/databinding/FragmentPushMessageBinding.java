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
 * View binding for fragment_push_message. It pairs a nested binding for an included refresh list
 * with a plain header LinearLayout. An instance exists only after bind finds both views.
 */
public final class FragmentPushMessageBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * This is a nested binding, so the list's views are reached through contentLayout rather than
   * directly.
   */
  @NonNull
  public final com.belvonor.android.databinding.PtrToRefreshRecycler4Binding contentLayout;

  @NonNull
  public final android.widget.LinearLayout headerLayout;

  private FragmentPushMessageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.belvonor.android.databinding.PtrToRefreshRecycler4Binding contentLayout, @NonNull android.widget.LinearLayout headerLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so a null parent combined with true fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_push_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If a lookup fails, the break carries the failing ID out of the block. content_layout is
    // tried first, then header_layout.
    missingId: {
      id = R.id.content_layout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // The included layout is bound right away. If its own children are missing, that error is
      // thrown before header_layout is checked.
      com.belvonor.android.databinding.PtrToRefreshRecycler4Binding binding_contentLayout = com.belvonor.android.databinding.PtrToRefreshRecycler4Binding.bind(contentLayout);

      id = R.id.header_layout;
      android.widget.LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The layout root is cast to LinearLayout. Any other root type throws ClassCastException.
      return new FragmentPushMessageBinding((android.widget.LinearLayout) rootView, binding_contentLayout, headerLayout);
    }
    // Runs only after a break and converts the stored id to its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
