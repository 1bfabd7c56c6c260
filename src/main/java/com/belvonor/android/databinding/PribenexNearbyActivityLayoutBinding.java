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
 * Typed view references for pribenex_nearby_activity_layout: a title bar LinearLayout, a back
 * Button, a title action View and a FrameLayout container, resolved once by bind.
 */
public final class PribenexNearbyActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button backButton;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  /**
   * Declared as plain View, so any view type in the layout satisfies it, but callers must cast to
   * use specific methods.
   */
  @NonNull
  public final android.view.View titleActionView;

  @NonNull
  public final android.widget.LinearLayout titleBarLayout;

  /**
   * Private. bind supplies all four views after checking each one for null.
   */
  private PribenexNearbyActivityLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button backButton, @NonNull android.widget.FrameLayout fragmentContainer, @NonNull android.view.View titleActionView, @NonNull android.widget.LinearLayout titleBarLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fragmentContainer = fragmentContainer;
    this.titleActionView = titleActionView;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the new root for bind while still using parent
    // for layout params. The explicit addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pribenex_nearby_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Ids are checked in the order back_button, fragment_container, title_action_view,
    // title_bar_layout. id is set first, so a break leaves it on the first missing one.
    missingId: {
      id = R.id.back_button;
      android.widget.Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      android.widget.FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_action_view;
      android.view.View titleActionView = ViewBindings.findChildViewById(rootView, id);
      if (titleActionView == null) {
        break missingId;
      }

      id = R.id.title_bar_layout;
      android.widget.LinearLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast requires the layout's root to be a LinearLayout.
      return new PribenexNearbyActivityLayoutBinding((android.widget.LinearLayout) rootView, backButton, fragmentContainer, titleActionView, titleBarLayout);
    }
    // The id becomes its resource name. When back_button is absent, the exception text reads
    // Missing required view with ID: followed by the package and id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
