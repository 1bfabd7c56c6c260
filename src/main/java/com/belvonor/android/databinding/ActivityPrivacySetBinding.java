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
 * Holds a typed reference to each required view of activity_privacy_set, all found once in bind so
 * callers need no lookups of their own; instances come only from bind, since the constructor is
 * private.
 */
public final class ActivityPrivacySetBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView doNotSellText;

  @NonNull
  public final android.widget.LinearLayout fansLayout;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat fansSwitch;

  @NonNull
  public final android.widget.LinearLayout followLayout;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat followSwitch;

  @NonNull
  public final android.widget.LinearLayout loginOnlyLayout;

  @NonNull
  public final android.widget.TextView privacyPolicyText;

  @NonNull
  public final android.widget.LinearLayout recommendLayout;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat recommendSwitch;

  @NonNull
  public final android.widget.LinearLayout titleLayout;

  /**
   * Stores the views in the order bind found them and performs no checks, because bind has already
   * rejected any null.
   */
  private ActivityPrivacySetBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView doNotSellText, @NonNull android.widget.LinearLayout fansLayout, @NonNull androidx.appcompat.widget.SwitchCompat fansSwitch, @NonNull android.widget.LinearLayout followLayout, @NonNull androidx.appcompat.widget.SwitchCompat followSwitch, @NonNull android.widget.LinearLayout loginOnlyLayout, @NonNull android.widget.TextView privacyPolicyText, @NonNull android.widget.LinearLayout recommendLayout, @NonNull androidx.appcompat.widget.SwitchCompat recommendSwitch, @NonNull android.widget.LinearLayout titleLayout) {
    this.rootView = rootView;
    this.doNotSellText = doNotSellText;
    this.fansLayout = fansLayout;
    this.fansSwitch = fansSwitch;
    this.followLayout = followLayout;
    this.followSwitch = followSwitch;
    this.loginOnlyLayout = loginOnlyLayout;
    this.privacyPolicyText = privacyPolicyText;
    this.recommendLayout = recommendLayout;
    this.recommendSwitch = recommendSwitch;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater builds no layout params for the root and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the root gets matching layout params, and attachToRoot is always
    // false here; attaching is done by addView afterwards, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_privacy_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. id is
    // assigned before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.do_not_sell_text;
      // findChildViewById searches only the views below rootView, so the root itself never matches
      // one of these ids.
      android.widget.TextView doNotSellText = ViewBindings.findChildViewById(rootView, id);
      if (doNotSellText == null) {
        break missingId;
      }

      id = R.id.fans_layout;
      android.widget.LinearLayout fansLayout = ViewBindings.findChildViewById(rootView, id);
      if (fansLayout == null) {
        break missingId;
      }

      id = R.id.fans_switch;
      androidx.appcompat.widget.SwitchCompat fansSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fansSwitch == null) {
        break missingId;
      }

      id = R.id.follow_layout;
      android.widget.LinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.follow_switch;
      androidx.appcompat.widget.SwitchCompat followSwitch = ViewBindings.findChildViewById(rootView, id);
      if (followSwitch == null) {
        break missingId;
      }

      id = R.id.login_only_layout;
      android.widget.LinearLayout loginOnlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginOnlyLayout == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text;
      android.widget.TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.recommend_layout;
      android.widget.LinearLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.recommend_switch;
      androidx.appcompat.widget.SwitchCompat recommendSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recommendSwitch == null) {
        break missingId;
      }

      id = R.id.title_layout;
      android.widget.LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed.
      return new ActivityPrivacySetBinding((android.widget.LinearLayout) rootView, doNotSellText, fansLayout, fansSwitch, followLayout, followSwitch, loginOnlyLayout, privacyPolicyText, recommendLayout, recommendSwitch, titleLayout);
    }
    // Example: with fans_switch missing, the break happens while id holds that id, so the message
    // carries the full resource name ending in id/fans_switch, and the views after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
