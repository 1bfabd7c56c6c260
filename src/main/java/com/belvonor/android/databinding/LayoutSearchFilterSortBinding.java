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
 * Binds R.layout.layout_search_filter_sort: a LinearLayout root and eight views found by id, among
 * them a RadioGroup, three RadioButtons and a Switch with its own LinearLayout container.
 */
public final class LayoutSearchFilterSortBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.RelativeLayout resultContainer;

  @NonNull
  public final android.widget.TextView filterText;

  @NonNull
  public final android.widget.RadioGroup sortGroup;

  /**
   * Each radio button has its own field alongside sortGroup, so callers can reach a single button
   * without searching the group.
   */
  @NonNull
  public final android.widget.RadioButton sortDefaultRadio;

  @NonNull
  public final android.widget.RadioButton sortLatestRadio;

  @NonNull
  public final android.widget.RadioButton sortPriceRadio;

  @NonNull
  public final android.widget.LinearLayout dealSwitchLayout;

  @NonNull
  public final android.widget.Switch dealSwitch;

  /**
   * Only bind calls this, and only after every argument has passed its null check.
   */
  private LayoutSearchFilterSortBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RelativeLayout resultContainer, @NonNull android.widget.TextView filterText, @NonNull android.widget.RadioGroup sortGroup, @NonNull android.widget.RadioButton sortDefaultRadio, @NonNull android.widget.RadioButton sortLatestRadio, @NonNull android.widget.RadioButton sortPriceRadio, @NonNull android.widget.LinearLayout dealSwitchLayout, @NonNull android.widget.Switch dealSwitch) {
    this.rootView = rootView;
    this.resultContainer = resultContainer;
    this.filterText = filterText;
    this.sortGroup = sortGroup;
    this.sortDefaultRadio = sortDefaultRadio;
    this.sortLatestRadio = sortLatestRadio;
    this.sortPriceRadio = sortPriceRadio;
    this.dealSwitchLayout = dealSwitchLayout;
    this.dealSwitch = dealSwitch;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the LayoutParams match its type. Attaching is done below, and when
    // attachToParent is true a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_search_filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchFilterSortBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so breaking out leaves it holding the first missing view. The
    // order is result_container, filter_text, sort_group, the three radios, deal_switch_layout,
    // then deal_switch.
    missingId: {
      id = R.id.result_container;
      android.widget.RelativeLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.filter_text;
      android.widget.TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.sort_group;
      android.widget.RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.sort_default_radio;
      android.widget.RadioButton sortDefaultRadio = ViewBindings.findChildViewById(rootView, id);
      if (sortDefaultRadio == null) {
        break missingId;
      }

      id = R.id.sort_latest_radio;
      android.widget.RadioButton sortLatestRadio = ViewBindings.findChildViewById(rootView, id);
      if (sortLatestRadio == null) {
        break missingId;
      }

      id = R.id.sort_price_radio;
      android.widget.RadioButton sortPriceRadio = ViewBindings.findChildViewById(rootView, id);
      if (sortPriceRadio == null) {
        break missingId;
      }

      id = R.id.deal_switch_layout;
      android.widget.LinearLayout dealSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (dealSwitchLayout == null) {
        break missingId;
      }

      id = R.id.deal_switch;
      android.widget.Switch dealSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dealSwitch == null) {
        break missingId;
      }

      // All eight lookups succeeded; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new LayoutSearchFilterSortBinding((android.widget.LinearLayout) rootView, resultContainer, filterText, sortGroup, sortDefaultRadio, sortLatestRadio, sortPriceRadio, dealSwitchLayout, dealSwitch);
    }
    // Reports the missing view by resource name rather than by number, and the thrown
    // NullPointerException means no half-filled binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
