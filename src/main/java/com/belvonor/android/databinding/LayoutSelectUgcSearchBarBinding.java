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
 * Binds R.layout.layout_select_ugc_search_bar: a LinearLayout root holding three views found by
 * id, an EditText and two views typed as plain View.
 */
public final class LayoutSelectUgcSearchBarBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.EditText searchInput;

  /**
   * Plain View type: listeners and visibility work directly, but anything narrower needs a cast;
   * titleBar is typed the same way.
   */
  @NonNull
  public final android.view.View clearButton;

  @NonNull
  public final android.view.View titleBar;

  /**
   * Reached only from bind, after all three views were found.
   */
  private LayoutSelectUgcSearchBarBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.EditText searchInput, @NonNull android.view.View clearButton, @NonNull android.view.View titleBar) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectUgcSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectUgcSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; attaching happens below.
    View root = inflater.inflate(R.layout.layout_select_ugc_search_bar, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, where a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectUgcSearchBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so a break leaves it naming the first missing view in the
    // order search_input, clear_button, title_bar.
    missingId: {
      id = R.id.search_input;
      android.widget.EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.clear_button;
      android.view.View clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.title_bar;
      android.view.View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutSelectUgcSearchBarBinding((android.widget.LinearLayout) rootView, searchInput, clearButton, titleBar);
    }
    // The exception carries the resource name of the missing id, so the failure names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
