// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

/**
 * Abstract base that exposes the eight views of item_search_sp_single_item_layout as public final
 * fields; the static factories create or find a binding for that layout through ViewDataBinding
 * helpers.
 */
public abstract class ItemSearchSpSingleItemLayoutBinding extends ViewDataBinding {
  /**
   * Seven of the eight views are TextViews; itemIcon is the only ImageView.
   */
  @NonNull
  public final android.widget.TextView itemCommentNum;

  @NonNull
  public final android.widget.TextView itemGoodNum;

  @NonNull
  public final android.widget.ImageView itemIcon;

  @NonNull
  public final android.widget.TextView itemListPrice;

  @NonNull
  public final android.widget.TextView itemName;

  @NonNull
  public final android.widget.TextView itemPrice;

  @NonNull
  public final android.widget.TextView tvDiscountDesc;

  @NonNull
  public final android.widget.TextView tvStoreName;

  /**
   * Parameters follow the alphabetical order of the fields; the seven TextView parameters share a
   * type, so a reordered call compiles but stores views in the wrong fields.
   */
  protected ItemSearchSpSingleItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView itemCommentNum,
      android.widget.TextView itemGoodNum,
      android.widget.ImageView itemIcon,
      android.widget.TextView itemListPrice,
      android.widget.TextView itemName,
      android.widget.TextView itemPrice,
      android.widget.TextView tvDiscountDesc,
      android.widget.TextView tvStoreName) {
    // _localFieldCount sizes the base class's table of observed fields; the views are assigned
    // after the super call.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCommentNum = itemCommentNum;
    this.itemGoodNum = itemGoodNum;
    this.itemIcon = itemIcon;
    this.itemListPrice = itemListPrice;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.tvDiscountDesc = tvDiscountDesc;
    this.tvStoreName = tvStoreName;
  }

  @NonNull
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the inflated layout gets root's layout params but is not added to
    // root.
    return ViewDataBinding.<ItemSearchSpSingleItemLayoutBinding>inflateInternal(inflater, R.layout.item_search_sp_single_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent leaves the root element without parent layout params until it is added to a
    // ViewGroup.
    return ViewDataBinding.<ItemSearchSpSingleItemLayoutBinding>inflateInternal(inflater, R.layout.item_search_sp_single_item_layout, null, false, component);
  }

  public static ItemSearchSpSingleItemLayoutBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchSpSingleItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of this layout; bind looks up or creates the binding for
    // that layout id.
    return (ItemSearchSpSingleItemLayoutBinding)bind(component, view, R.layout.item_search_sp_single_item_layout);
  }
}
