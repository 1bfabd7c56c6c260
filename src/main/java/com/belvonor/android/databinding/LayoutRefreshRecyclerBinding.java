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
 * Holds direct references to the views of the layout_refresh_recycler layout so callers skip
 * repeated id lookups. Instances come only from bind, which is reached directly or through either
 * inflate overload.
 */
public final class LayoutRefreshRecyclerBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot with its concrete FrameLayout type.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final com.mb.library.ui.widget.updownwidget.JClassicsHeader refreshHeader;

  /**
   * Same widget type as refreshHeader but found under a different id, so each field points to its
   * own view.
   */
  @NonNull
  public final com.mb.library.ui.widget.updownwidget.JClassicsHeader header;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.FrameLayout listContainer;

  private LayoutRefreshRecyclerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, @NonNull com.mb.library.ui.widget.updownwidget.JClassicsHeader refreshHeader, @NonNull com.mb.library.ui.widget.updownwidget.JClassicsHeader header, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.FrameLayout listContainer) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.refreshHeader = refreshHeader;
    this.header = header;
    this.recyclerView = recyclerView;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent, and the
    // caller must add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the parent still supplies layout params
    // for the root while inflate returns the root itself rather than the parent. Attaching is then
    // done explicitly below.
    View root = inflater.inflate(R.layout.layout_refresh_recycler, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRefreshRecyclerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching the root's descendants. A break out of this
    // labelled block therefore leaves id holding the id that was not found. The lookups run in
    // field order, so only the earliest missing view is reported.
    missingId: {
      id = R.id.refresh_layout;
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      com.mb.library.ui.widget.updownwidget.JClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.header;
      com.mb.library.ui.widget.updownwidget.JClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.list_container;
      android.widget.FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The given root must be a FrameLayout, or this cast throws ClassCastException instead of
      // the missing-view error.
      return new LayoutRefreshRecyclerBinding((android.widget.FrameLayout) rootView, refreshLayout, refreshHeader, header, recyclerView, listContainer);
    }
    // getResourceName turns the numeric id into its full package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
