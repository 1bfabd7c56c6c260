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
 * Binds the ugc_activity_detail_title_layout layout: a LinearLayout root with a follow widget, a
 * name TextView, four views typed only as View, and an avatar widget. bind looks each one up by id
 * and builds the holder only when all seven are found.
 */
public final class UgcActivityDetailTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.user.view.UserFollowWidget followButton;

  @NonNull
  public final android.widget.TextView nameText;

  /**
   * Typed as plain View, so the layout may use any view class for this id, and callers can use
   * only View members without casting.
   */
  @NonNull
  public final android.view.View backButton;

  @NonNull
  public final android.view.View shareButton;

  @NonNull
  public final android.view.View chatButton;

  @NonNull
  public final android.view.View blockButton;

  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget headerWidget;

  /**
   * Private, so instances come only from bind, which passes non-null views found by id.
   */
  private UgcActivityDetailTitleLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.user.view.UserFollowWidget followButton, @NonNull android.widget.TextView nameText, @NonNull android.view.View backButton, @NonNull android.view.View shareButton, @NonNull android.view.View chatButton, @NonNull android.view.View blockButton, @NonNull com.mb.library.ui.widget.user.view.AvatarWidget headerWidget) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.nameText = nameText;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.chatButton = chatButton;
    this.blockButton = blockButton;
    this.headerWidget = headerWidget;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcActivityDetailTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcActivityDetailTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout's own root. With attachToParent true
    // the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.ugc_activity_detail_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcActivityDetailTitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and stop at the first missing view. When the block is left by
    // break, id holds that view's id, so only one missing id is reported even if several are
    // absent.
    missingId: {
      id = R.id.follow_button;
      com.mb.library.ui.widget.user.view.UserFollowWidget followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.name_text;
      android.widget.TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.back_button;
      android.view.View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      android.view.View shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.chat_button;
      android.view.View chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.block_button;
      android.view.View blockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockButton == null) {
        break missingId;
      }

      id = R.id.header_widget;
      com.mb.library.ui.widget.user.view.AvatarWidget headerWidget = ViewBindings.findChildViewById(rootView, id);
      if (headerWidget == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout, matching getRoot's return type.
      return new UgcActivityDetailTitleLayoutBinding((android.widget.LinearLayout) rootView, followButton, nameText, backButton, shareButton, chatButton, blockButton, headerWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the package-qualified name of the first missing
    // id, for example the name for header_widget if only that lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
