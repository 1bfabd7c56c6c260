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
 * Binds layout_search_deal_header: two sort radio buttons, a filter entry text, an expired switch
 * with its container, and a sort container, all under a LinearLayout root. All six views are
 * required, and instances come only from bind.
 */
public final class LayoutSearchDealHeaderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.RadioButton radioSortTypeGeneral;

  @NonNull
  public final android.widget.RadioButton radioSortTypeLatest;

  @NonNull
  public final android.widget.TextView filterEntrance;

  @NonNull
  public final android.widget.Switch expiredSwitch;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View expiredSwitchLayout;

  @NonNull
  public final android.widget.RelativeLayout sortLayout;

  private LayoutSearchDealHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RadioButton radioSortTypeGeneral, @NonNull android.widget.RadioButton radioSortTypeLatest, @NonNull android.widget.TextView filterEntrance, @NonNull android.widget.Switch expiredSwitch, @NonNull android.view.View expiredSwitchLayout, @NonNull android.widget.RelativeLayout sortLayout) {
    this.rootView = rootView;
    this.radioSortTypeGeneral = radioSortTypeGeneral;
    this.radioSortTypeLatest = radioSortTypeLatest;
    this.filterEntrance = filterEntrance;
    this.expiredSwitch = expiredSwitch;
    this.expiredSwitchLayout = expiredSwitchLayout;
    this.sortLayout = sortLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchDealHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root has no parent layout params and must be added
    // to a view tree by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchDealHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for its layout params and returns the root itself. The root
    // is attached below only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search_deal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchDealHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The six lookups run in field order, and the first miss stops the rest. For example, if both
    // radio buttons resolve but filter_entrance does not, the break leaves id at
    // R.id.filter_entrance, and expired_switch, expired_switch_layout and sort_layout are never
    // searched.
    missingId: {
      id = R.id.radio_sort_type_general;
      android.widget.RadioButton radioSortTypeGeneral = ViewBindings.findChildViewById(rootView, id);
      if (radioSortTypeGeneral == null) {
        break missingId;
      }

      id = R.id.radio_sort_type_latest;
      android.widget.RadioButton radioSortTypeLatest = ViewBindings.findChildViewById(rootView, id);
      if (radioSortTypeLatest == null) {
        break missingId;
      }

      id = R.id.filter_entrance;
      android.widget.TextView filterEntrance = ViewBindings.findChildViewById(rootView, id);
      if (filterEntrance == null) {
        break missingId;
      }

      id = R.id.expired_switch;
      android.widget.Switch expiredSwitch = ViewBindings.findChildViewById(rootView, id);
      if (expiredSwitch == null) {
        break missingId;
      }

      id = R.id.expired_switch_layout;
      android.view.View expiredSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiredSwitchLayout == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      android.widget.RelativeLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new LayoutSearchDealHeaderBinding((android.widget.LinearLayout) rootView, radioSortTypeGeneral, radioSortTypeLatest, filterEntrance, expiredSwitch, expiredSwitchLayout, sortLayout);
    }
    // Converts the id left by the failing step into its package:id/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
