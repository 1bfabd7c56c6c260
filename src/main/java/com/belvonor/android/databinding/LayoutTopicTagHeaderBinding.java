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
 * Binds a header layout with a LinearLayout root, a background image, a follow text view, name and
 * description text views, and three count text views. bind requires all seven children to be
 * present.
 */
public final class LayoutTopicTagHeaderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Looked up first, so a header missing its background reports this id even if later views are
   * also missing.
   */
  @NonNull
  public final android.widget.ImageView topicBackground;

  @NonNull
  public final android.widget.TextView followButton;

  @NonNull
  public final android.widget.TextView topicName;

  @NonNull
  public final android.widget.TextView topicDescription;

  @NonNull
  public final android.widget.TextView articleCount;

  @NonNull
  public final android.widget.TextView joinCount;

  @NonNull
  public final android.widget.TextView viewCount;

  private LayoutTopicTagHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView topicBackground, @NonNull android.widget.TextView followButton, @NonNull android.widget.TextView topicName, @NonNull android.widget.TextView topicDescription, @NonNull android.widget.TextView articleCount, @NonNull android.widget.TextView joinCount, @NonNull android.widget.TextView viewCount) {
    this.rootView = rootView;
    this.topicBackground = topicBackground;
    this.followButton = followButton;
    this.topicName = topicName;
    this.topicDescription = topicDescription;
    this.articleCount = articleCount;
    this.joinCount = joinCount;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicTagHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopicTagHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added explicitly when requested, which
    // makes a non-null parent mandatory in that case.
    View root = inflater.inflate(R.layout.layout_topic_tag_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopicTagHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each of the seven lookups records its id before searching and breaks on the first null. For
    // example, when article_count is absent, the four views before it are found, id stays at
    // R.id.article_count, and join_count and view_count are skipped.
    missingId: {
      id = R.id.topic_background;
      android.widget.ImageView topicBackground = ViewBindings.findChildViewById(rootView, id);
      if (topicBackground == null) {
        break missingId;
      }

      id = R.id.follow_button;
      // Each lookup result is cast to its local's declared type. A view of a different class under
      // follow_button throws ClassCastException rather than being reported as missing.
      android.widget.TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.topic_name;
      android.widget.TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.topic_description;
      android.widget.TextView topicDescription = ViewBindings.findChildViewById(rootView, id);
      if (topicDescription == null) {
        break missingId;
      }

      id = R.id.article_count;
      android.widget.TextView articleCount = ViewBindings.findChildViewById(rootView, id);
      if (articleCount == null) {
        break missingId;
      }

      id = R.id.join_count;
      android.widget.TextView joinCount = ViewBindings.findChildViewById(rootView, id);
      if (joinCount == null) {
        break missingId;
      }

      id = R.id.view_count;
      android.widget.TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      // Runs only after every required view was found. The root cast still demands a LinearLayout.
      return new LayoutTopicTagHeaderBinding((android.widget.LinearLayout) rootView, topicBackground, followButton, topicName, topicDescription, articleCount, joinCount, viewCount);
    }
    // The error names the first missing id in package:type/entry form. Views after it in the
    // lookup order go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
