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
 * Holds the views of the item_prize layout, whose root is a LinearLayout. These are an
 * AvatarWidget, a nested LayoutPrizeUserInfoBinding for the included user_info section, two text
 * views and a divider. inflate builds the tree unattached, adds it to a parent on request and
 * passes it to bind. bind looks up the five required children in order and throws, naming the
 * first id that is absent.
 */
public final class ItemPrizeBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget userView;

  @NonNull
  public final com.belvonor.android.databinding.LayoutPrizeUserInfoBinding userInfo;

  @NonNull
  public final android.widget.TextView statsText;

  @NonNull
  public final android.widget.TextView prizeText;

  @NonNull
  public final android.view.View divider;

  private ItemPrizeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.user.view.AvatarWidget userView, @NonNull com.belvonor.android.databinding.LayoutPrizeUserInfoBinding userInfo, @NonNull android.widget.TextView statsText, @NonNull android.widget.TextView prizeText, @NonNull android.view.View divider) {
    this.rootView = rootView;
    this.userView = userView;
    this.userInfo = userInfo;
    this.statsText = statsText;
    this.prizeText = prizeText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the returned view is the layout root. The optional addView
    // afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step records its id first, so on a null lookup the break leaves id pointing at the
    // missing view for the error message.
    missingId: {
      id = R.id.user_view;
      com.mb.library.ui.widget.user.view.AvatarWidget userView = ViewBindings.findChildViewById(rootView, id);
      if (userView == null) {
        break missingId;
      }

      id = R.id.user_info;
      android.view.View userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }
      // The nested binding is built as soon as user_info is found, before the later lookups. So
      // any exception LayoutPrizeUserInfoBinding.bind throws surfaces ahead of a missing
      // stats_text, prize_text or divider.
      com.belvonor.android.databinding.LayoutPrizeUserInfoBinding binding_userInfo = com.belvonor.android.databinding.LayoutPrizeUserInfoBinding.bind(userInfo);

      id = R.id.stats_text;
      android.widget.TextView statsText = ViewBindings.findChildViewById(rootView, id);
      if (statsText == null) {
        break missingId;
      }

      id = R.id.prize_text;
      android.widget.TextView prizeText = ViewBindings.findChildViewById(rootView, id);
      if (prizeText == null) {
        break missingId;
      }

      id = R.id.divider;
      android.view.View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemPrizeBinding((android.widget.LinearLayout) rootView, userView, binding_userInfo, statsText, prizeText, divider);
    }
    // Example: if stats_text is absent, id holds R.id.stats_text when the block breaks. The
    // message then ends with its resource name, of the form package:id/stats_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
