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

public abstract class ItemSpCategoryListSecondBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView categoryImage;

  @NonNull
  public final android.widget.TextView categoryName;

  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerThird;

  protected ItemSpCategoryListSecondBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView categoryImage,
      android.widget.TextView categoryName,
      android.widget.TextView nameText,
      androidx.recyclerview.widget.RecyclerView recyclerThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryImage = categoryImage;
    this.categoryName = categoryName;
    this.nameText = nameText;
    this.recyclerThird = recyclerThird;
  }

  @NonNull
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSpCategoryListSecondBinding>inflateInternal(inflater, R.layout.item_sp_category_list_second, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSpCategoryListSecondBinding>inflateInternal(inflater, R.layout.item_sp_category_list_second, null, false, component);
  }

  public static ItemSpCategoryListSecondBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpCategoryListSecondBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSpCategoryListSecondBinding)bind(component, view, R.layout.item_sp_category_list_second);
  }
}
