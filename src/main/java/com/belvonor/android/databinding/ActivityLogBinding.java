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
 * Holds typed references to the three buttons of the activity_log layout, under a LinearLayout
 * root. Both inflate overloads inflate the layout without attaching it and attach it themselves if
 * asked. They then pass the root to bind, which looks up each button by id and throws on the first
 * one that is absent. The fields are final and are set only through the private constructor, so
 * every instance has all three buttons.
 */
public final class ActivityLogBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button clearButton;

  @NonNull
  public final android.widget.Button closeButton;

  @NonNull
  public final android.widget.Button subscribeButton;

  private ActivityLogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button clearButton, @NonNull android.widget.Button closeButton, @NonNull android.widget.Button subscribeButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.subscribeButton = subscribeButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means no parent layout params are applied to the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the inflated root itself is returned and passed to
    // bind; attaching is done afterwards by addView. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup that finds nothing breaks out of this labeled block with id still holding that
    // id. Lookups run in a fixed order (clear, close, subscribe), so the error names the first
    // button that is absent.
    missingId: {
      id = R.id.clear_button;
      android.widget.Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      android.widget.Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      android.widget.Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other type throws a ClassCastException
      // here.
      return new ActivityLogBinding((android.widget.LinearLayout) rootView, clearButton, closeButton, subscribeButton);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example, if
    // only close_button is absent, the message ends with the name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
