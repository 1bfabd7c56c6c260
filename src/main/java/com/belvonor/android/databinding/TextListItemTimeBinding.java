/*
 * Wraps a layout whose root view is itself the time TextView, so getRoot and timeText return the
 * same object.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextListItemTimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView timeText;

  private TextListItemTimeBinding(@NonNull TextView rootView, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextListItemTimeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so it needs no lookup; a root that is not a TextView fails here
    // with ClassCastException.
    TextView timeText = (TextView) rootView;

    return new TextListItemTimeBinding((TextView) rootView, timeText);
  }
}
