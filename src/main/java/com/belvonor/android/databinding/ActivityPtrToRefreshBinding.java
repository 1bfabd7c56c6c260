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
 * Binds activity_ptr_to_refresh: a back button plus an included layout whose root carries the
 * ptr_to_refresh_recycler id and is wrapped in its own FragmentAppDraftBinding.
 */
public final class ActivityPtrToRefreshBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button backButton;

  /**
   * A nested binding rather than a view; the views inside the included layout are reached through
   * its own fields.
   */
  @NonNull
  public final com.belvonor.android.databinding.FragmentAppDraftBinding ptrToRefreshRecycler;

  private ActivityPtrToRefreshBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button backButton, @NonNull com.belvonor.android.databinding.FragmentAppDraftBinding ptrToRefreshRecycler) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.ptrToRefreshRecycler = ptrToRefreshRecycler;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPtrToRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPtrToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ptr_to_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPtrToRefreshBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so on a break it names the view that was not found.
    missingId: {
      id = R.id.back_button;
      android.widget.Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ptr_to_refresh_recycler;
      // Found as a plain View because only its subtree matters; the typed child binding is built
      // from it next.
      View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrToRefreshRecycler == null) {
        break missingId;
      }
      // The child's bind checks the included layout's own required views and throws its own
      // exception if one is missing, before this binding is built.
      com.belvonor.android.databinding.FragmentAppDraftBinding binding_ptrToRefreshRecycler = com.belvonor.android.databinding.FragmentAppDraftBinding.bind(ptrToRefreshRecycler);

      return new ActivityPtrToRefreshBinding((android.widget.LinearLayout) rootView, backButton, binding_ptrToRefreshRecycler);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
