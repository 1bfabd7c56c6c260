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
 * Binds layout_message_date: a LinearLayout root and one required text view, resolved once in
 * bind.
 */
public final class LayoutMessageDateBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView dateText;

  private LayoutMessageDateBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout params while
    // still returning the inflated root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_message_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageDateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a failed lookup, the break skips the return, and id still holds the resource that was not
    // found.
    missingId: {
      id = R.id.date_text;
      // Matches only descendants of the root, so an id placed on the root itself would not be
      // found.
      android.widget.TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new LayoutMessageDateBinding((android.widget.LinearLayout) rootView, dateText);
    }
    // Builds the error text from the resource name of the missing id, such as
    // package:id/date_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
