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
 * Holds the LinearLayout root of pop_layout_create_favorites and five children: two TextViews, a
 * CheckBox, an EditText and a nested LinearLayout. Both inflate overloads end in bind, which is
 * the only caller of the private constructor.
 */
public final class PopLayoutCreateFavoritesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView btnCancel;

  @NonNull
  public final android.widget.TextView btnCreate;

  @NonNull
  public final android.widget.CheckBox cbPublic;

  @NonNull
  public final android.widget.EditText etName;

  @NonNull
  public final android.widget.LinearLayout layoutPublic;

  private PopLayoutCreateFavoritesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView btnCancel, @NonNull android.widget.TextView btnCreate, @NonNull android.widget.CheckBox cbPublic, @NonNull android.widget.EditText etName, @NonNull android.widget.LinearLayout layoutPublic) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCreate = btnCreate;
    this.cbPublic = cbPublic;
    this.etName = etName;
    this.layoutPublic = layoutPublic;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutCreateFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and no
    // container is consulted for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutCreateFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here. Attaching is done below, after inflation and only
    // when asked, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.pop_layout_create_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutCreateFavoritesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Five lookups run in the order btn_cancel, btn_create, cb_public, et_name, layout_public. The
    // first missing one breaks out with id still holding it, so a layout lacking both et_name and
    // layout_public reports et_name. Views after the missing one are never searched.
    missingId: {
      id = R.id.btn_cancel;
      android.widget.TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_create;
      android.widget.TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.cb_public;
      android.widget.CheckBox cbPublic = ViewBindings.findChildViewById(rootView, id);
      if (cbPublic == null) {
        break missingId;
      }

      id = R.id.et_name;
      android.widget.EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.layout_public;
      android.widget.LinearLayout layoutPublic = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublic == null) {
        break missingId;
      }

      // Every child was found, so the only failure left is the cast of a root that is not a
      // LinearLayout.
      return new PopLayoutCreateFavoritesBinding((android.widget.LinearLayout) rootView, btnCancel, btnCreate, cbPublic, etName, layoutPublic);
    }
    // Reached only through a break; the NullPointerException carries the missing view's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
