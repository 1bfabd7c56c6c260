/*
 * Binding for the item_subject_product_more layout: a RelativeLayout root holding a single
 * required text view. inflate builds the tree and passes it to bind. bind looks up txtMore among
 * the root's descendants and throws a NullPointerException naming that id when it is absent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class ItemSubjectProductMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView txtMore;

  private ItemSubjectProductMoreBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView txtMore) {
    this.rootLayout = rootLayout;
    this.txtMore = txtMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSubjectProductMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout params. The view is added
    // afterwards only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_subject_product_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectProductMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.txtMore;
      TextView txtMore = ViewBindings.findChildViewById(rootView, R.id.txtMore);
      if (txtMore == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ItemSubjectProductMoreBinding((RelativeLayout) rootView, txtMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
