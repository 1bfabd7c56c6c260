// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

/**
 * Abstract base exposing the five views of R.layout.layout_search_filter_sp_price that carry an
 * id. A subclass passes the views into the constructor, and the static factories obtain instances
 * through ViewDataBinding and DataBindingUtil.
 */
public abstract class LayoutSearchFilterSpPriceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etMinPrice;

  @NonNull
  public final android.widget.LinearLayout layoutPrice;

  @NonNull
  public final android.widget.EditText etMaxPrice;

  @NonNull
  public final android.widget.ImageView btnClearPrice;

  @NonNull
  public final com.ns.developer.tagview.widget.TagCloudLinkView tagDiscount;

  /**
   * Copies whatever the subclass passes; _localFieldCount, the number of observable fields the
   * subclass watches, goes to ViewDataBinding.
   */
  protected LayoutSearchFilterSpPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etMinPrice,
      android.widget.LinearLayout layoutPrice,
      android.widget.EditText etMaxPrice,
      android.widget.ImageView btnClearPrice,
      com.ns.developer.tagview.widget.TagCloudLinkView tagDiscount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etMinPrice = etMinPrice;
    this.layoutPrice = layoutPrice;
    this.etMaxPrice = etMaxPrice;
    this.btnClearPrice = btnClearPrice;
    this.tagDiscount = tagDiscount;
  }

  @NonNull
  public static LayoutSearchFilterSpPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil and passes it to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSearchFilterSpPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; root and attachToRoot act as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<LayoutSearchFilterSpPriceBinding>inflateInternal(inflater, R.layout.layout_search_filter_sp_price, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchFilterSpPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSearchFilterSpPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and no attachment, matching the single-argument overload above.
    return ViewDataBinding.<LayoutSearchFilterSpPriceBinding>inflateInternal(inflater, R.layout.layout_search_filter_sp_price, null, false, component);
  }

  public static LayoutSearchFilterSpPriceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchFilterSpPriceBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id to ViewDataBinding's static bind, which picks the binding class for
    // that layout; the cast narrows the result to this type.
    return (LayoutSearchFilterSpPriceBinding)bind(component, view, R.layout.layout_search_filter_sp_price);
  }
}
