/*
 * Binds the user-frame dialog under a RelativeLayout root. inflate builds the tree, and bind looks
 * up ten child views by id: an avatar, a level background view, close, anniversary and icon
 * images, two containers, title and time texts, and a set-frame button. Lookups run in a fixed
 * order and stop at the first absent id, which is named in a NullPointerException. A returned
 * binding therefore holds no null field.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.user.UserLevelUpBgView;

public final class DialogUserFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView btnSetFrame;

  @NonNull
  public final ImageView imageClose;

  /**
   * Declared as a custom view class, so the element with id image_level must be of that class or
   * the cast in bind throws ClassCastException.
   */
  @NonNull
  public final UserLevelUpBgView imageLevel;

  @NonNull
  public final ImageView imgAnniversary;

  @NonNull
  public final ImageView kolIcon;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView txtUserFrameTime;

  @NonNull
  public final TextView txtUserFrameTitle;

  @NonNull
  public final RelativeLayout userIcon;

  /**
   * Private, so bind is the only way in and each argument has passed its null check.
   */
  private DialogUserFrameBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView avatar,
      @NonNull TextView btnSetFrame, @NonNull ImageView imageClose,
      @NonNull UserLevelUpBgView imageLevel, @NonNull ImageView imgAnniversary,
      @NonNull ImageView kolIcon, @NonNull RelativeLayout layoutContent,
      @NonNull TextView txtUserFrameTime, @NonNull TextView txtUserFrameTitle,
      @NonNull RelativeLayout userIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnSetFrame = btnSetFrame;
    this.imageClose = imageClose;
    this.imageLevel = imageLevel;
    this.imgAnniversary = imgAnniversary;
    this.kolIcon = kolIcon;
    this.layoutContent = layoutContent;
    this.txtUserFrameTime = txtUserFrameTime;
    this.txtUserFrameTitle = txtUserFrameTitle;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself; the manual addView then needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserFrameBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, it names the view that was not
    // found; later views are skipped.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_set_frame;
      TextView btnSetFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnSetFrame == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_level;
      // The lookup's generic result is cast to the declared type, so a view of another class under
      // this id throws ClassCastException rather than breaking out.
      UserLevelUpBgView imageLevel = ViewBindings.findChildViewById(rootView, id);
      if (imageLevel == null) {
        break missingId;
      }

      id = R.id.img_anniversary;
      ImageView imgAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (imgAnniversary == null) {
        break missingId;
      }

      id = R.id.kol_icon;
      ImageView kolIcon = ViewBindings.findChildViewById(rootView, id);
      if (kolIcon == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.txt_user_frame_time;
      TextView txtUserFrameTime = ViewBindings.findChildViewById(rootView, id);
      if (txtUserFrameTime == null) {
        break missingId;
      }

      id = R.id.txt_user_frame_title;
      TextView txtUserFrameTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtUserFrameTitle == null) {
        break missingId;
      }

      id = R.id.user_icon;
      RelativeLayout userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a RelativeLayout.
      return new DialogUserFrameBinding((RelativeLayout) rootView, avatar, btnSetFrame, imageClose,
          imageLevel, imgAnniversary, kolIcon, layoutContent, txtUserFrameTime, txtUserFrameTitle,
          userIcon);
    }
    // Converts the failing id to its resource name, so the message reads like "Missing required
    // view with ID: <package>:id/kol_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
