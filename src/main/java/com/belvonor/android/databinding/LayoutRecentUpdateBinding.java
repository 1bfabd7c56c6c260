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
 * Wraps layout_recent_update, whose root is a LinearLayout; no child views are exposed, so only
 * the root is kept.
 */
public final class LayoutRecentUpdateBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Private, so instances come only from bind, directly or through inflate.
   */
  private LayoutRecentUpdateBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches separately, so the returned binding wraps the
    // inflated root. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_recent_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecentUpdateBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since the annotation alone does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast fails with ClassCastException if the view is not a LinearLayout.
    return new LayoutRecentUpdateBinding((android.widget.LinearLayout) rootView);
  }
}
