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
 * Binds layout_push_message_top: a LinearLayout root with a nested LinearLayout, a plain view and
 * a SwitchCompat, all required and resolved once in bind.
 */
public final class LayoutPushMessageTopBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout loginLayout;

  /**
   * Typed only as View, so a caller must cast it before using widget-specific methods.
   */
  @NonNull
  public final android.view.View loginTip;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat pushSwitch;

  /**
   * Private, so only bind creates instances, after all three lookups succeed.
   */
  private LayoutPushMessageTopBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout loginLayout, @NonNull android.view.View loginTip, @NonNull androidx.appcompat.widget.SwitchCompat pushSwitch) {
    this.rootView = rootView;
    this.loginLayout = loginLayout;
    this.loginTip = loginTip;
    this.pushSwitch = pushSwitch;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushMessageTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPushMessageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step runs after inflating with false, so the return value is the inflated root
    // and never parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_push_message_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPushMessageTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run login_layout, login_tip, push_switch. A break leaves id on the first one that
    // was not found, and later ones are not checked.
    missingId: {
      id = R.id.login_layout;
      // The result is assigned without an explicit cast, so a view of another class under this id
      // would fail with ClassCastException here.
      android.widget.LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_tip;
      android.view.View loginTip = ViewBindings.findChildViewById(rootView, id);
      if (loginTip == null) {
        break missingId;
      }

      id = R.id.push_switch;
      // The view with id push_switch must be a SwitchCompat.
      androidx.appcompat.widget.SwitchCompat pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      // Casts the root, so the layout's top element must be a LinearLayout.
      return new LayoutPushMessageTopBinding((android.widget.LinearLayout) rootView, loginLayout, loginTip, pushSwitch);
    }
    // Looks up the resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
