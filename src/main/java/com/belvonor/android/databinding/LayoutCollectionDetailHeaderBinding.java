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
 * Holds direct references to the views of the layout_collection_detail_header layout, so callers
 * reach each child without repeated id lookups; instances are built only through bind, called
 * directly or from inflate.
 */
public final class LayoutCollectionDetailHeaderBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to LinearLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView imgCover;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final android.widget.ImageView imgEdit;

  @NonNull
  public final android.widget.TextView txtSummary;

  @NonNull
  public final android.widget.TextView txtAuthorName;

  @NonNull
  public final android.widget.TextView txtCount;

  /**
   * The lookup for this field is generic, so a view of another class under the avatar id fails
   * with ClassCastException at the assignment in bind rather than being reported as missing.
   */
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget avatar;

  @NonNull
  public final android.widget.LinearLayout privacyLayout;

  @NonNull
  public final android.widget.Switch switchPrivate;

  @NonNull
  public final android.widget.TextView follow;

  @NonNull
  public final android.widget.LinearLayout editLayout;

  @NonNull
  public final android.widget.LinearLayout authorLayout;

  /**
   * Private so that every instance comes from bind, which has already checked that each argument
   * was found and is non-null.
   */
  private LayoutCollectionDetailHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView imgCover, @NonNull android.widget.TextView txtTitle, @NonNull android.widget.ImageView imgEdit, @NonNull android.widget.TextView txtSummary, @NonNull android.widget.TextView txtAuthorName, @NonNull android.widget.TextView txtCount, @NonNull com.mb.library.ui.widget.user.view.AvatarWidget avatar, @NonNull android.widget.LinearLayout privacyLayout, @NonNull android.widget.Switch switchPrivate, @NonNull android.widget.TextView follow, @NonNull android.widget.LinearLayout editLayout, @NonNull android.widget.LinearLayout authorLayout) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.txtTitle = txtTitle;
    this.imgEdit = imgEdit;
    this.txtSummary = txtSummary;
    this.txtAuthorName = txtAuthorName;
    this.txtCount = txtCount;
    this.avatar = avatar;
    this.privacyLayout = privacyLayout;
    this.switchPrivate = switchPrivate;
    this.follow = follow;
    this.editLayout = editLayout;
    this.authorLayout = authorLayout;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, typed more narrowly than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes have no parent to
   * build layout parameters from; the caller places the root in a hierarchy.
   */
  @NonNull
  public static LayoutCollectionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so the returned View is the layout root rather than the
    // parent; when attachToParent is true the root is added by hand, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_collection_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the twelve required children in a fixed order and returns a binding holding all of
   * them; any missing child aborts with NullPointerException.
   */
  @NonNull
  public static LayoutCollectionDetailHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out of this labeled block with id still set to the view that was not
    // found, and later lookups are skipped; if img_cover and txt_title resolve but img_edit does
    // not, id equals R.id.img_edit on leaving the block.
    missingId: {
      id = R.id.img_cover;
      android.widget.ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.txt_title;
      android.widget.TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.img_edit;
      android.widget.ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.txt_summary;
      android.widget.TextView txtSummary = ViewBindings.findChildViewById(rootView, id);
      if (txtSummary == null) {
        break missingId;
      }

      id = R.id.txt_author_name;
      android.widget.TextView txtAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthorName == null) {
        break missingId;
      }

      id = R.id.txt_count;
      android.widget.TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.avatar;
      com.mb.library.ui.widget.user.view.AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      android.widget.LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.switch_private;
      android.widget.Switch switchPrivate = ViewBindings.findChildViewById(rootView, id);
      if (switchPrivate == null) {
        break missingId;
      }

      id = R.id.follow;
      android.widget.TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      android.widget.LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.author_layout;
      android.widget.LinearLayout authorLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root is cast to LinearLayout only here.
      return new LayoutCollectionDetailHeaderBinding((android.widget.LinearLayout) rootView, imgCover, txtTitle, imgEdit, txtSummary, txtAuthorName, txtCount, avatar, privacyLayout, switchPrivate, follow, editLayout, authorLayout);
    }
    // Turns the failing id into its resource name, in the package:id/entry form, so the message
    // shows which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
