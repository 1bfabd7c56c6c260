/*
 * Binds the article-editing layout under a LinearLayout root: a block-reason container with its
 * text and close icon, a loading bar, an editor toolbar and a WebView. inflate creates the tree,
 * and bind fetches each view by id in declaration order. It throws a NullPointerException naming
 * the first missing id, so a returned binding never holds a null view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.shoppingguide.editarticle.ArticleEditorToolbar;
import android.webkit.WebView;

public final class EditArticleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blockReason;

  @NonNull
  public final LinearLayout blockReasonLayout;

  @NonNull
  public final AppCompatImageView closeBlockReason;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ArticleEditorToolbar editorToolbar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so construction goes through bind and its per-view null checks.
   */
  private EditArticleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView blockReason,
      @NonNull LinearLayout blockReasonLayout, @NonNull AppCompatImageView closeBlockReason,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull ArticleEditorToolbar editorToolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.blockReason = blockReason;
    this.blockReasonLayout = blockReasonLayout;
    this.closeBlockReason = closeBlockReason;
    this.customLoadingBar = customLoadingBar;
    this.editorToolbar = editorToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root, not parent, is returned; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.edit_article_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditArticleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it pointing at the missing view for the
    // message below.
    missingId: {
      id = R.id.block_reason;
      TextView blockReason = ViewBindings.findChildViewById(rootView, id);
      if (blockReason == null) {
        break missingId;
      }

      id = R.id.block_reason_layout;
      LinearLayout blockReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockReasonLayout == null) {
        break missingId;
      }

      id = R.id.close_block_reason;
      AppCompatImageView closeBlockReason = ViewBindings.findChildViewById(rootView, id);
      if (closeBlockReason == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      // Assigning to a custom view type casts the found view, so an element of another class under
      // custom_loading_bar throws ClassCastException instead of reaching the missing-id path.
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.editor_toolbar;
      ArticleEditorToolbar editorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editorToolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root cast assumes a LinearLayout.
      return new EditArticleLayoutBinding((LinearLayout) rootView, blockReason, blockReasonLayout,
          closeBlockReason, customLoadingBar, editorToolbar, webView);
    }
    // Resolves the id to its name so the exception names the layout element, for example
    // <package>:id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
