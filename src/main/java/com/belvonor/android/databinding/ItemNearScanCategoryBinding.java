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
 * Holds the views of the item_near_scan_category layout, whose root is a LinearLayout containing a
 * nested RecyclerView. inflate creates the unattached tree, adds it to the parent only when asked,
 * and passes it to bind. bind finds the four required children by id in order and either returns a
 * binding over them or throws, naming the first one missing.
 */
public final class ItemNearScanCategoryBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView categoryImage;

  @NonNull
  public final android.widget.TextView categoryName;

  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerThird;

  private ItemNearScanCategoryBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView categoryImage, @NonNull android.widget.TextView categoryName, @NonNull android.widget.TextView nameText, @NonNull androidx.recyclerview.widget.RecyclerView recyclerThird) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.categoryName = categoryName;
    this.nameText = nameText;
    this.recyclerThird = recyclerThird;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNearScanCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNearScanCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root, while the parent, if given,
    // still provides layout parameters. attachToParent set to true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_near_scan_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNearScanCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break out of this labelled block leaves id holding the
    // lookup that returned null.
    missingId: {
      id = R.id.category_image;
      android.widget.ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.category_name;
      android.widget.TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.name_text;
      android.widget.TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.recycler_third;
      androidx.recyclerview.widget.RecyclerView recyclerThird = ViewBindings.findChildViewById(rootView, id);
      if (recyclerThird == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast requires the layout root to be a
      // LinearLayout.
      return new ItemNearScanCategoryBinding((android.widget.LinearLayout) rootView, categoryImage, categoryName, nameText, recyclerThird);
    }
    // Example: without recycler_third in the layout, the first three lookups succeed and the
    // fourth breaks out. The message then names recycler_third in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
