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
 * View binding for activity_edit_favorites. It holds the root LinearLayout and every required
 * child view, each found once in bind, and it has no observable variables and no rebind step.
 */
public final class ActivityEditFavoritesBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and every public field is one of its descendants.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.TextView btnDelete;

  @NonNull
  public final android.widget.TextView btnSave;

  @NonNull
  public final android.widget.EditText etSummary;

  @NonNull
  public final android.widget.EditText etTitle;

  @NonNull
  public final android.widget.LinearLayout layoutPublic;

  /**
   * The included layout is held as its own binding rather than as a plain view, so its children
   * are reached through it.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutReviewTipBinding layoutReviewTip;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchPublic;

  @NonNull
  public final android.widget.RelativeLayout titleBar;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Only bind creates instances, and only after every view has been found, so no field of a built
   * binding is null.
   */
  private ActivityEditFavoritesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView btnDelete, @NonNull android.widget.TextView btnSave, @NonNull android.widget.EditText etSummary, @NonNull android.widget.EditText etTitle, @NonNull android.widget.LinearLayout layoutPublic, @NonNull com.belvonor.android.databinding.LayoutReviewTipBinding layoutReviewTip, @NonNull androidx.appcompat.widget.SwitchCompat switchPublic, @NonNull android.widget.RelativeLayout titleBar, @NonNull android.widget.TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.etSummary = etSummary;
    this.etTitle = etTitle;
    this.layoutPublic = layoutPublic;
    this.layoutReviewTip = layoutReviewTip;
    this.switchPublic = switchPublic;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand afterwards. This way bind
    // always receives the layout root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_edit_favorites, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditFavoritesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. When a view is missing, the break leaves id
    // holding that view's id for the error message below.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the root's descendants, not the root itself.
      android.widget.ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      android.widget.TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      android.widget.TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_summary;
      android.widget.EditText etSummary = ViewBindings.findChildViewById(rootView, id);
      if (etSummary == null) {
        break missingId;
      }

      id = R.id.et_title;
      android.widget.EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.layout_public;
      android.widget.LinearLayout layoutPublic = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublic == null) {
        break missingId;
      }

      id = R.id.layout_review_tip;
      // The include's root is looked up as a plain View and then wrapped by
      // LayoutReviewTipBinding.bind.
      View layoutReviewTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutReviewTip == null) {
        break missingId;
      }
      com.belvonor.android.databinding.LayoutReviewTipBinding binding_layoutReviewTip = com.belvonor.android.databinding.LayoutReviewTipBinding.bind(layoutReviewTip);

      id = R.id.switch_public;
      androidx.appcompat.widget.SwitchCompat switchPublic = ViewBindings.findChildViewById(rootView, id);
      if (switchPublic == null) {
        break missingId;
      }

      id = R.id.title_bar;
      android.widget.RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityEditFavoritesBinding((android.widget.LinearLayout) rootView, btnBack, btnDelete, btnSave, etSummary, etTitle, layoutPublic, binding_layoutReviewTip, switchPublic, titleBar, tvTitle);
    }
    // Reached only through a break. getResourceName turns the id into its full name, so a missing
    // btn_save gives a message ending in id/btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
