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
 * Binds layout_rule_hot: a header container, its text and a tag-cloud view, all required, beneath
 * a LinearLayout root. Instances come only from bind.
 */
public final class LayoutRuleHotBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout hotHeaderLayout;

  @NonNull
  public final android.widget.TextView hotHeaderText;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagCloudView;

  private LayoutRuleHotBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout hotHeaderLayout, @NonNull android.widget.TextView hotHeaderText, @NonNull com.ns.developer.tagview.widget.TagCloudLinkView tagCloudView) {
    this.rootView = rootView;
    this.hotHeaderLayout = hotHeaderLayout;
    this.hotHeaderText = hotHeaderText;
    this.tagCloudView = tagCloudView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRuleHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRuleHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching. The root is then added by hand only
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_rule_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRuleHotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order: header layout, header text, tag cloud. The first one that
    // returns null breaks out with id still set to its own id. For example, if tag_cloud_view is
    // missing, the first two lookups succeed, id holds R.id.tag_cloud_view, and the exception
    // names that entry.
    missingId: {
      id = R.id.hot_header_layout;
      android.widget.LinearLayout hotHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotHeaderLayout == null) {
        break missingId;
      }

      id = R.id.hot_header_text;
      android.widget.TextView hotHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (hotHeaderText == null) {
        break missingId;
      }

      id = R.id.tag_cloud_view;
      com.ns.developer.tagview.widget.TagCloudLinkView tagCloudView = ViewBindings.findChildViewById(rootView, id);
      if (tagCloudView == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new LayoutRuleHotBinding((android.widget.LinearLayout) rootView, hotHeaderLayout, hotHeaderText, tagCloudView);
    }
    // Converts the failing numeric id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
