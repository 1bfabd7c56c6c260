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
 * Typed view references for pribenex_mention_list_fragment: a loading bar, a mention list header
 * and a nested binding for the refresh layout.
 */
public final class PribenexMentionListFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  @NonNull
  public final com.draleren.expressnews.pribenex.detail.MentionListHeaderLayout mentionListHeader;

  /**
   * A binding, not a view. bind wraps the refresh_layout view with SmartRefreshLayoutBinding.bind,
   * so that view's children are reached through this field's own members.
   */
  @NonNull
  public final com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout;

  /**
   * Private, so callers go through bind, which calls it only once every reference has been found.
   */
  private PribenexMentionListFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.CustomLoadingBar customLoadingBar, @NonNull com.draleren.expressnews.pribenex.detail.MentionListHeaderLayout mentionListHeader, @NonNull com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.mentionListHeader = mentionListHeader;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexMentionListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexMentionListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned root is this layout's own. Attaching afterwards with
    // addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pribenex_mention_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexMentionListFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup. On the first null the block is left, and id identifies the
    // missing view for the message below.
    missingId: {
      id = R.id.custom_loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.mention_list_header;
      com.draleren.expressnews.pribenex.detail.MentionListHeaderLayout mentionListHeader = ViewBindings.findChildViewById(rootView, id);
      if (mentionListHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and may throw its own missing-view
      // exception for a view inside the refresh layout.
      com.belvonor.android.databinding.SmartRefreshLayoutBinding binding_refreshLayout = com.belvonor.android.databinding.SmartRefreshLayoutBinding.bind(refreshLayout);

      // Reached only when all three lookups and the nested bind succeed. rootView must be a
      // LinearLayout for the cast.
      return new PribenexMentionListFragmentBinding((android.widget.LinearLayout) rootView, customLoadingBar, mentionListHeader, binding_refreshLayout);
    }
    // Converts the id to its resource name; for example, a missing mention_list_header gives a
    // message ending in id/mention_list_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
