/*
 * Holds typed references to the seven image buttons of the article editor style popup under a
 * LinearLayout root: bold, dot list, H1, H2, numbered list, quote and red color. inflate builds
 * the tree from R.layout.article_editor_style_pop_layout and hands its root to bind. bind finds
 * each button by id in a fixed order and returns a binding whose fields are all non-null, or
 * throws naming the first missing id. getRoot returns the LinearLayout that bind received.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class ArticleEditorStylePopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView boldBtn;

  @NonNull
  public final AppCompatImageView dotLineBtn;

  @NonNull
  public final AppCompatImageView h1Btn;

  @NonNull
  public final AppCompatImageView h2Btn;

  @NonNull
  public final AppCompatImageView numLineBtn;

  @NonNull
  public final AppCompatImageView quoteBtn;

  @NonNull
  public final AppCompatImageView redColorBtn;

  private ArticleEditorStylePopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView boldBtn, @NonNull AppCompatImageView dotLineBtn,
      @NonNull AppCompatImageView h1Btn, @NonNull AppCompatImageView h2Btn,
      @NonNull AppCompatImageView numLineBtn, @NonNull AppCompatImageView quoteBtn,
      @NonNull AppCompatImageView redColorBtn) {
    this.rootView = rootView;
    this.boldBtn = boldBtn;
    this.dotLineBtn = dotLineBtn;
    this.h1Btn = h1Btn;
    this.h2Btn = h2Btn;
    this.numLineBtn = numLineBtn;
    this.quoteBtn = quoteBtn;
    this.redColorBtn = redColorBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the popup root is detached and gets no container layout params.
   */
  @NonNull
  public static ArticleEditorStylePopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleEditorStylePopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; false makes the call
    // return the popup's own top view, which bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.article_editor_style_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleEditorStylePopLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The buttons are checked from bold_btn to red_color_btn, so if both h1_btn and quote_btn
      // are absent, the exception names h1_btn.
      id = R.id.bold_btn;
      AppCompatImageView boldBtn = ViewBindings.findChildViewById(rootView, id);
      if (boldBtn == null) {
        break missingId;
      }

      id = R.id.dot_line_btn;
      AppCompatImageView dotLineBtn = ViewBindings.findChildViewById(rootView, id);
      if (dotLineBtn == null) {
        break missingId;
      }

      id = R.id.h1_btn;
      AppCompatImageView h1Btn = ViewBindings.findChildViewById(rootView, id);
      if (h1Btn == null) {
        break missingId;
      }

      id = R.id.h2_btn;
      AppCompatImageView h2Btn = ViewBindings.findChildViewById(rootView, id);
      if (h2Btn == null) {
        break missingId;
      }

      id = R.id.num_line_btn;
      AppCompatImageView numLineBtn = ViewBindings.findChildViewById(rootView, id);
      if (numLineBtn == null) {
        break missingId;
      }

      id = R.id.quote_btn;
      AppCompatImageView quoteBtn = ViewBindings.findChildViewById(rootView, id);
      if (quoteBtn == null) {
        break missingId;
      }

      id = R.id.red_color_btn;
      AppCompatImageView redColorBtn = ViewBindings.findChildViewById(rootView, id);
      if (redColorBtn == null) {
        break missingId;
      }

      // bind reaches this point only after all seven lookups return non-null, and the cast still
      // throws ClassCastException if the root is not a LinearLayout.
      return new ArticleEditorStylePopLayoutBinding((LinearLayout) rootView, boldBtn, dotLineBtn,
          h1Btn, h2Btn, numLineBtn, quoteBtn, redColorBtn);
    }
    // getResourceName turns the int id left by the failed lookup into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
