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
 * Holds the root LinearLayout and two children of R.layout.activity_fragment_layout. bind looks up
 * each child once and fails at once with the missing view's resource name rather than leaving a
 * field null.
 */
public final class ActivityFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.FrameLayout fragmentLayout;

  /**
   * Binding of the included title layout, created by TitleCustomerLayoutBinding.bind on the
   * included view.
   */
  @NonNull
  public final com.belvonor.android.databinding.TitleCustomerLayoutBinding titleLayout;

  private ActivityFragmentLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.FrameLayout fragmentLayout, @NonNull com.belvonor.android.databinding.TitleCustomerLayoutBinding titleLayout) {
    this.rootView = rootView;
    this.fragmentLayout = fragmentLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters and the view is added just below. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // In this labeled block each lookup sets id first, so a break leaves id naming the view that
    // was not found. For example, a missing title_layout produces an exception carrying
    // R.id.title_layout's resource name.
    missingId: {
      id = R.id.fragment_layout;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself.
      android.widget.FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      com.belvonor.android.databinding.TitleCustomerLayoutBinding binding_titleLayout = com.belvonor.android.databinding.TitleCustomerLayoutBinding.bind(titleLayout);

      // rootView is cast to LinearLayout, so any other root type throws ClassCastException.
      return new ActivityFragmentLayoutBinding((android.widget.LinearLayout) rootView, fragmentLayout, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/name string, which becomes the suffix of the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
