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
 * Binds a LinearLayout root together with a sticky LinearLayout group and an indicator view. The
 * views are resolved once in bind and held in final fields for the binding's lifetime.
 */
public final class LayoutSuspensionMagicBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout spGroupStickyLayout;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator spIndicator;

  private LayoutSuspensionMagicBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout spGroupStickyLayout, @NonNull net.lucode.hackware.magicindicator.MagicIndicator spIndicator) {
    this.rootView = rootView;
    this.spGroupStickyLayout = spGroupStickyLayout;
    this.spIndicator = spIndicator;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuspensionMagicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuspensionMagicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it. If attachToParent is true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_suspension_magic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuspensionMagicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The sticky group is looked up before the indicator. id is set before each search, so
    // whichever lookup breaks out first decides the resource name used in the error below.
    missingId: {
      id = R.id.sp_group_sticky_layout;
      android.widget.LinearLayout spGroupStickyLayout = ViewBindings.findChildViewById(rootView, id);
      if (spGroupStickyLayout == null) {
        break missingId;
      }

      id = R.id.sp_indicator;
      // findChildViewById returns null when no view below the root has the id. That null takes the
      // break path rather than throwing here.
      net.lucode.hackware.magicindicator.MagicIndicator spIndicator = ViewBindings.findChildViewById(rootView, id);
      if (spIndicator == null) {
        break missingId;
      }

      // Runs only when both lookups succeeded. A root of any class other than LinearLayout makes
      // this cast throw ClassCastException.
      return new LayoutSuspensionMagicBinding((android.widget.LinearLayout) rootView, spGroupStickyLayout, spIndicator);
    }
    // The int id is turned into its package:type/entry name. A missing indicator, for instance,
    // yields a message ending in sp_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
