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
 * Binds layout ptr_to_refresh_recycler4, a LinearLayout root holding a loading bar and an included
 * refresh container.
 */
public final class PtrToRefreshRecycler4Binding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  /**
   * A nested binding built from the view with id refresh_container. Its children are reached
   * through it.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutRefreshRecyclerBinding refreshContainer;

  private PtrToRefreshRecycler4Binding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.CustomLoadingBar loadingBar, @NonNull com.belvonor.android.databinding.LayoutRefreshRecyclerBinding refreshContainer) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.refreshContainer = refreshContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PtrToRefreshRecycler4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PtrToRefreshRecycler4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root and not the parent.
    // Attaching happens only through the addView call below.
    View root = inflater.inflate(R.layout.ptr_to_refresh_recycler4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtrToRefreshRecycler4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id being checked, so after a break it names the view that was not found.
    missingId: {
      id = R.id.loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.refresh_container;
      // Looked up as a plain View because only the nested binding is kept.
      View refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }
      // The nested bind can throw on its own if the included layout lacks its required views. That
      // happens before the root cast below.
      com.belvonor.android.databinding.LayoutRefreshRecyclerBinding binding_refreshContainer = com.belvonor.android.databinding.LayoutRefreshRecyclerBinding.bind(refreshContainer);

      // The cast requires the bound view to be a LinearLayout, or ClassCastException follows.
      return new PtrToRefreshRecycler4Binding((android.widget.LinearLayout) rootView, loadingBar, binding_refreshContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Lookup failure becomes a NullPointerException whose message carries the resource name from
    // the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
