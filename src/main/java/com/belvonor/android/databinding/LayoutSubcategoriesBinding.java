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
 * Binds a LinearLayout root and two required children, a LinearLayout container and a
 * RecyclerView. Both are found once in bind and then reached through final fields, so callers
 * never search the view tree again.
 */
public final class LayoutSubcategoriesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout subcategoriesContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView subcategoriesList;

  private LayoutSubcategoriesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout subcategoriesContainer, @NonNull androidx.recyclerview.widget.RecyclerView subcategoriesList) {
    this.rootView = rootView;
    this.subcategoriesContainer = subcategoriesContainer;
    this.subcategoriesList = subcategoriesList;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubcategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubcategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Attaching is done by hand
    // afterwards, and a null parent is valid only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_subcategories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubcategoriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id into id before searching. A break out of this labeled block
    // therefore leaves id naming the first view that was not found. Lookups run in field order,
    // container first and then list, and stop at the first miss.
    missingId: {
      id = R.id.subcategories_container;
      android.widget.LinearLayout subcategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (subcategoriesContainer == null) {
        break missingId;
      }

      id = R.id.subcategories_list;
      androidx.recyclerview.widget.RecyclerView subcategoriesList = ViewBindings.findChildViewById(rootView, id);
      if (subcategoriesList == null) {
        break missingId;
      }

      // Reached only after both children were found. The root cast still throws ClassCastException
      // if the root is not a LinearLayout.
      return new LayoutSubcategoriesBinding((android.widget.LinearLayout) rootView, subcategoriesContainer, subcategoriesList);
    }
    // getResourceName expands the int id into its full package:type/entry name. For example, when
    // the RecyclerView is absent, the message ends with the subcategories_list entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
