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

public final class ItemSelectUgcBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the LinearLayout that bind casts the
   * root to.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Fields typed as plain View, namely binding, itemSelect and itemView, accept any view class at
   * their IDs. Typed fields require that exact class.
   */
  @NonNull
  public final android.view.View binding;

  @NonNull
  public final android.widget.TextView itemAuthorName;

  /**
   * The only field of a custom widget type, so the view at item_avatar must be an AvatarWidget or
   * assignable to it.
   */
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget itemAvatar;

  @NonNull
  public final android.widget.ImageView itemImage;

  @NonNull
  public final android.widget.TextView itemImageCount;

  @NonNull
  public final android.view.View itemSelect;

  @NonNull
  public final android.widget.TextView itemTime;

  @NonNull
  public final android.widget.TextView itemTitle;

  @NonNull
  public final android.widget.TextView itemType;

  @NonNull
  public final android.view.View itemView;

  /**
   * Private, so instances come only from bind, after each of the ten lookups has returned a
   * non-null view.
   */
  private ItemSelectUgcBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View binding, @NonNull android.widget.TextView itemAuthorName, @NonNull com.mb.library.ui.widget.user.view.AvatarWidget itemAvatar, @NonNull android.widget.ImageView itemImage, @NonNull android.widget.TextView itemImageCount, @NonNull android.view.View itemSelect, @NonNull android.widget.TextView itemTime, @NonNull android.widget.TextView itemTitle, @NonNull android.widget.TextView itemType, @NonNull android.view.View itemView) {
    this.rootView = rootView;
    this.binding = binding;
    this.itemAuthorName = itemAuthorName;
    this.itemAvatar = itemAvatar;
    this.itemImage = itemImage;
    this.itemImageCount = itemImageCount;
    this.itemSelect = itemSelect;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
    this.itemType = itemType;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, which is the inflated layout root.
    return rootView;
  }

  @NonNull
  public static ItemSelectUgcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root itself rather than the parent, while a
    // non-null parent still supplies layout params. The root is then added by hand. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_select_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so a layout missing any required ID fails during inflate.
    return bind(root);
  }

  @NonNull
  public static ItemSelectUgcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID in id before looking it up. A missing view breaks out of this
    // labeled block with id still naming it, and the code after the block reports it. Lookup order
    // only decides which missing ID is reported first.
    missingId: {
      id = R.id.binding;
      // findChildViewById searches the views under rootView for the ID and yields null when none
      // has it.
      android.view.View binding = ViewBindings.findChildViewById(rootView, id);
      if (binding == null) {
        break missingId;
      }

      id = R.id.item_author_name;
      android.widget.TextView itemAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (itemAuthorName == null) {
        break missingId;
      }

      id = R.id.item_avatar;
      com.mb.library.ui.widget.user.view.AvatarWidget itemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemAvatar == null) {
        break missingId;
      }

      id = R.id.item_image;
      android.widget.ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_image_count;
      android.widget.TextView itemImageCount = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCount == null) {
        break missingId;
      }

      id = R.id.item_select;
      android.view.View itemSelect = ViewBindings.findChildViewById(rootView, id);
      if (itemSelect == null) {
        break missingId;
      }

      id = R.id.item_time;
      android.widget.TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      android.widget.TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.item_type;
      android.widget.TextView itemType = ViewBindings.findChildViewById(rootView, id);
      if (itemType == null) {
        break missingId;
      }

      id = R.id.item_view;
      android.view.View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // view passed in is not a LinearLayout.
      return new ItemSelectUgcBinding((android.widget.LinearLayout) rootView, binding, itemAuthorName, itemAvatar, itemImage, itemImageCount, itemSelect, itemTime, itemTitle, itemType, itemView);
    }
    // getResourceName turns the missing ID into its full resource name. For example, if item_image
    // was absent, the message is "Missing required view with ID: " followed by a name of the form
    // package:id/item_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
