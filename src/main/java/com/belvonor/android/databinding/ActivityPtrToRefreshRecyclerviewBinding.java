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
 * Wraps activity_ptr_to_refresh_recyclerview, whose only required view is an included layout,
 * exposed as contentBinding.
 */
public final class ActivityPtrToRefreshRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Nested binding for the included content_binding layout; the views inside it are reached
   * through this object.
   */
  @NonNull
  public final TagsRecyclerContentBinding contentBinding;

  private ActivityPtrToRefreshRecyclerviewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull TagsRecyclerContentBinding contentBinding) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true, a null parent would fail at
    // addView.
    View root = inflater.inflate(R.layout.activity_ptr_to_refresh_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // There is only one lookup; if content_binding is not found below the root, control breaks out
    // with id still set to it.
    missingId: {
      id = R.id.content_binding;
      View contentBindingView = ViewBindings.findChildViewById(rootView, id);
      if (contentBindingView == null) {
        break missingId;
      }
      // Fails with the child's own exception if the included layout lacks one of its required
      // views.
      TagsRecyclerContentBinding contentBinding = TagsRecyclerContentBinding.bind(contentBindingView);

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityPtrToRefreshRecyclerviewBinding((android.widget.LinearLayout) rootView, contentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
