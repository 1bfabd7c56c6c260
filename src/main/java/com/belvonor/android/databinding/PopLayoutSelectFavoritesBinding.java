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
 * Holds the LinearLayout root of pop_layout_select_favorites and seven children, among them a
 * FrameLayout, a ContentLoadingProgressBar, a RecyclerView and a SmartRefreshLayout. The private
 * constructor is called only from bind, so a built binding has every field set.
 */
public final class PopLayoutSelectFavoritesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView btnCreate;

  @NonNull
  public final android.widget.TextView btnDone;

  @NonNull
  public final android.widget.FrameLayout contentLayout;

  @NonNull
  public final androidx.core.widget.ContentLoadingProgressBar loadingView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final android.widget.TextView tvSelected;

  /**
   * Stores the views as bind found them; the parameter order must match the argument order at the
   * end of bind.
   */
  private PopLayoutSelectFavoritesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView btnCreate, @NonNull android.widget.TextView btnDone, @NonNull android.widget.FrameLayout contentLayout, @NonNull androidx.core.widget.ContentLoadingProgressBar loadingView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, @NonNull android.widget.TextView tvSelected) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnDone = btnDone;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutSelectFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root stands alone until the caller adds it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutSelectFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout params. The addView call
    // below attaches the view when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_layout_select_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutSelectFavoritesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The seven ids are searched in the order btn_create, btn_done, content_layout, loading_view,
    // recycler_view, refresh_layout, tv_selected. id is assigned before each search, so breaking
    // out leaves it on the first view not found; with recycler_view absent, the exception names
    // recycler_view even if refresh_layout is also absent.
    missingId: {
      id = R.id.btn_create;
      android.widget.TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_done;
      android.widget.TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.content_layout;
      android.widget.FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // findChildViewById returns a generic type, so a view with this id that is not a
      // ContentLoadingProgressBar fails with ClassCastException at this assignment instead of
      // yielding null.
      androidx.core.widget.ContentLoadingProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      android.widget.TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast requires a LinearLayout.
      return new PopLayoutSelectFavoritesBinding((android.widget.LinearLayout) rootView, btnCreate, btnDone, contentLayout, loadingView, recyclerView, refreshLayout, tvSelected);
    }
    // Only a break gets here; the id's resource name makes the NullPointerException identify which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
