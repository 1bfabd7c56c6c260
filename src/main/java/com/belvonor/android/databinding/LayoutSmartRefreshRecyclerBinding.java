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
 * Binds R.layout.layout_smart_refresh_recycler: a FrameLayout root with three views found by id, a
 * SmartRefreshLayout, a RecyclerView and a plain View.
 */
public final class LayoutSmartRefreshRecyclerBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Plain View type, so only View methods are available without a cast.
   */
  @NonNull
  public final android.view.View backgroundView;

  /**
   * Only bind calls this, after the null checks on all three views.
   */
  private LayoutSmartRefreshRecyclerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.view.View backgroundView) {
    this.rootView = rootView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerView = recyclerView;
    this.backgroundView = backgroundView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root has no parent-derived LayoutParams until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attachment is a separate step so bind always receives
    // the same root.
    View root = inflater.inflate(R.layout.layout_smart_refresh_recycler, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartRefreshRecyclerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order smart_refresh_layout, recycler_view, background_view. id always
    // holds the id just searched, so on a break it names the first one absent.
    missingId: {
      id = R.id.smart_refresh_layout;
      com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.background_view;
      android.view.View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // All three were found; a root that is not a FrameLayout throws ClassCastException here.
      return new LayoutSmartRefreshRecyclerBinding((android.widget.FrameLayout) rootView, smartRefreshLayout, recyclerView, backgroundView);
    }
    // Looks up the name of the missing id for the message, then throws instead of returning a
    // binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
