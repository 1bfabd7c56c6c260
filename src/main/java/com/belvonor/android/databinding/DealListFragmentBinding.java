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
 * Wraps the deal list layout, a LinearLayout root holding an included refresh list (exposed as its
 * own binding) and a loading bar. bind checks that both exist before building an instance, and
 * both inflate overloads end in bind.
 */
public final class DealListFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.belvonor.android.databinding.LayoutRefreshRecyclerBinding content;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  private DealListFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.belvonor.android.databinding.LayoutRefreshRecyclerBinding content, @NonNull com.mb.library.ui.widget.CustomLoadingBar loadingBar) {
    this.rootView = rootView;
    this.content = content;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view to parent only when attachToParent is true; a null
    // parent with true fails at addView.
    View root = inflater.inflate(R.layout.deal_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealListFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.content;
      // The view is found as a plain View because the include is bound in the next step through
      // LayoutRefreshRecyclerBinding.bind.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The included binding is built before the loading bar is checked, so an exception from the
      // include's bind surfaces before any check on the loading bar.
      com.belvonor.android.databinding.LayoutRefreshRecyclerBinding binding_content = com.belvonor.android.databinding.LayoutRefreshRecyclerBinding.bind(content);

      // The order of checks decides the error: if both views are missing, id still holds content,
      // so the message names content.
      id = R.id.loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout.
      return new DealListFragmentBinding((android.widget.LinearLayout) rootView, binding_content, loadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
