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

public abstract class ViewPostMentionDealItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgShop;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final android.widget.TextView txtTitleMore;

  protected ViewPostMentionDealItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgShop,
      android.widget.TextView txtTitle,
      android.widget.TextView txtTitleMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgShop = imgShop;
    this.txtTitle = txtTitle;
    this.txtTitleMore = txtTitleMore;
  }

  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPostMentionDealItemBinding>inflateInternal(inflater, R.layout.view_post_mention_deal_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewPostMentionDealItemBinding>inflateInternal(inflater, R.layout.view_post_mention_deal_item, null, false, component);
  }

  public static ViewPostMentionDealItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPostMentionDealItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewPostMentionDealItemBinding)bind(component, view, R.layout.view_post_mention_deal_item);
  }
}
