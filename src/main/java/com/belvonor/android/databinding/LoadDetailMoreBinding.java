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
 * Holds the LinearLayout root of load_detail_more and its two children, an ImageView and a
 * TextView. The private constructor is called only from bind, and both inflate overloads end in
 * bind, so every field of a built binding is set.
 */
public final class LoadDetailMoreBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView loadingIcon;

  @NonNull
  public final android.widget.TextView loadingText;

  private LoadDetailMoreBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView loadingIcon, @NonNull android.widget.TextView loadingText) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadDetailMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadDetailMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view. The addView below attaches the view only on request, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.load_detail_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadDetailMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a missing view breaks out with id still
    // naming it. For example, if loading_icon is found but loading_text is not, the exception
    // below reports loading_text.
    missingId: {
      id = R.id.loading_icon;
      android.widget.ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_text;
      android.widget.TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LoadDetailMoreBinding((android.widget.LinearLayout) rootView, loadingIcon, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
