/*
 * Binds an add-content popup: a LinearLayout root with a title, two edit fields, a horizontal
 * divider, a LinearLayout, and cancel and confirm texts. The inflate overloads inflate the layout
 * resource and delegate to bind. bind finds the seven children by id in a fixed order and builds
 * the binding only when all are present. The first missing one is reported by resource name in a
 * NullPointerException.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class PopLayoutArticleAddContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cancelText;

  @NonNull
  public final AppCompatTextView confirmText;

  @NonNull
  public final AppCompatEditText editView1;

  @NonNull
  public final AppCompatEditText editView2;

  @NonNull
  public final View lineHorizontal;

  @NonNull
  public final LinearLayout normalLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private PopLayoutArticleAddContentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editView1, @NonNull AppCompatEditText editView2,
      @NonNull View lineHorizontal, @NonNull LinearLayout normalLayout,
      @NonNull AppCompatTextView cancelText, @NonNull AppCompatTextView confirmText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.editView1 = editView1;
    this.editView2 = editView2;
    this.lineHorizontal = lineHorizontal;
    this.normalLayout = normalLayout;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutArticleAddContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutArticleAddContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when a parent is given it only supplies layout params, and
    // attachment happens separately below.
    View root = inflater.inflate(R.layout.pop_layout_article_add_content, parent, false);
    // Passing attachToParent as true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutArticleAddContentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that the error after a break names that view.
    int id;
    // Any missing child view breaks out to the error below.
    missingId: {
      id = R.id.edit_view1;
      AppCompatEditText editView1 = ViewBindings.findChildViewById(rootView, id);
      if (editView1 == null) {
        break missingId;
      }

      id = R.id.edit_view2;
      AppCompatEditText editView2 = ViewBindings.findChildViewById(rootView, id);
      if (editView2 == null) {
        break missingId;
      }

      id = R.id.lineHorizontal;
      // The divider is typed as a plain View, so any view type under this id is accepted.
      View lineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (lineHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_nomal;
      LinearLayout normalLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      AppCompatTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AppCompatTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The constructor takes the edit fields, divider and LinearLayout before the three texts,
      // matching lookup order rather than field order.
      return new PopLayoutArticleAddContentBinding((LinearLayout) rootView, editView1, editView2,
          lineHorizontal, normalLayout, cancelText, confirmText, titleText);
    }
    // E.g. if tv_confirm is absent, id still holds that id, and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
