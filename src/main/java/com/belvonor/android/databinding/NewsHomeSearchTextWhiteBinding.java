/*
 * Binds a layout whose root view is itself a single AppCompatTextView, so bind performs no child
 * lookup. It rejects a null view, casts it once and stores the same object as both the root and
 * textView.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class NewsHomeSearchTextWhiteBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textView;

  private NewsHomeSearchTextWhiteBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsHomeSearchTextWhiteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is any other view type.
    AppCompatTextView textView = (AppCompatTextView) rootView;

    return new NewsHomeSearchTextWhiteBinding((AppCompatTextView) rootView, textView);
  }
}
