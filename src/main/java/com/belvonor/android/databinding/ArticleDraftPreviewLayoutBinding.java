/*
 * Holds typed references to the views of the article draft preview layout under a LinearLayout
 * root: a title bar with a back icon and a title, and a scroll view with a cover image, title and
 * time texts, a content layout and an ArticleWebView. inflate builds the tree from
 * R.layout.article_draft_preview_layout and passes the root to bind. bind looks up the nine
 * children by id in a fixed order and then either builds the binding or throws, naming the first
 * missing id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.ArticleWebView;

public final class ArticleDraftPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView articleHeaderMainLayout;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final FixedAspectRatioImageView guideCover;

  @NonNull
  public final AppCompatTextView guideTimeInfo;

  @NonNull
  public final AppCompatTextView guideTitle;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ArticleWebView webArticle;

  private ArticleDraftPreviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView articleHeaderMainLayout, @NonNull AppCompatImageView back,
      @NonNull FixedAspectRatioImageView guideCover, @NonNull AppCompatTextView guideTimeInfo,
      @NonNull AppCompatTextView guideTitle, @NonNull LinearLayout contentLayout,
      @NonNull TextView title, @NonNull RelativeLayout titleBar,
      @NonNull ArticleWebView webArticle) {
    this.rootView = rootView;
    this.articleHeaderMainLayout = articleHeaderMainLayout;
    this.back = back;
    this.guideCover = guideCover;
    this.guideTimeInfo = guideTimeInfo;
    this.guideTitle = guideTitle;
    this.contentLayout = contentLayout;
    this.title = title;
    this.titleBar = titleBar;
    this.webArticle = webArticle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ArticleDraftPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDraftPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params, and false keeps the inflater from attaching, so it
    // returns this layout's own top view rather than the parent; bind needs that view.
    View root = inflater.inflate(R.layout.article_draft_preview_layout, parent, false);
    // The view is attached by hand only after inflation, so with attachToParent true the caller
    // must pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDraftPreviewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are missing, only the earliest
      // one in this sequence is named in the exception.
      id = R.id.article_header_main_layout;
      ScrollView articleHeaderMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleHeaderMainLayout == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.guide_cover;
      FixedAspectRatioImageView guideCover = ViewBindings.findChildViewById(rootView, id);
      if (guideCover == null) {
        break missingId;
      }

      id = R.id.guide_time_info;
      AppCompatTextView guideTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (guideTimeInfo == null) {
        break missingId;
      }

      id = R.id.guide_title;
      AppCompatTextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.web_article;
      ArticleWebView webArticle = ViewBindings.findChildViewById(rootView, id);
      if (webArticle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means a root of any other type throws ClassCastException
      // here, after all nine lookups have succeeded.
      return new ArticleDraftPreviewLayoutBinding((LinearLayout) rootView,
          articleHeaderMainLayout, back, guideCover, guideTimeInfo, guideTitle, contentLayout,
          title, titleBar, webArticle);
    }
    // id still holds the id whose lookup failed; for example, a missing web view leaves
    // R.id.web_article, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
