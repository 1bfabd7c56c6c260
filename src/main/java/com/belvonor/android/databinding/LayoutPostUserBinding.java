/*
 * Binds a view tree whose root is a UserNameInfoContainer, holding the level container, the
 * circular user icon and two text views for level and name. Only bind creates instances, so the
 * caller passes an already inflated view, and bind checks each child before the private
 * constructor stores them.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

public final class LayoutPostUserBinding implements ViewBinding {
  @NonNull
  private final UserNameInfoContainer rootView;

  @NonNull
  public final LinearLayout llLevelContainer;

  /**
   * The root itself under a second name, so container and getRoot return the same
   * UserNameInfoContainer instance.
   */
  @NonNull
  public final UserNameInfoContainer container;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView userLevel;

  @NonNull
  public final TextView userName;

  private LayoutPostUserBinding(@NonNull UserNameInfoContainer rootView,
      @NonNull LinearLayout llLevelContainer, @NonNull UserNameInfoContainer container,
      @NonNull CircleImageView userIcon, @NonNull TextView userLevel, @NonNull TextView userName) {
    this.rootView = rootView;
    this.llLevelContainer = llLevelContainer;
    this.container = container;
    this.userIcon = userIcon;
    this.userLevel = userLevel;
    this.userName = userName;
  }

  @Override
  @NonNull
  public UserNameInfoContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostUserBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Children are checked in the order ll_level_container, user_icon, user_level, user_name; if
    // user_icon and user_name are both absent, only user_icon appears in the exception message.
    missingId: {
      id = R.id.ll_level_container;
      LinearLayout llLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLevelContainer == null) {
        break missingId;
      }

      // Cast between lookups: a root of another type throws ClassCastException once
      // ll_level_container has been found, before user_icon is checked.
      UserNameInfoContainer container = (UserNameInfoContainer) rootView;

      id = R.id.user_icon;
      CircleImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_level;
      TextView userLevel = ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new LayoutPostUserBinding((UserNameInfoContainer) rootView, llLevelContainer,
          container, userIcon, userLevel, userName);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
