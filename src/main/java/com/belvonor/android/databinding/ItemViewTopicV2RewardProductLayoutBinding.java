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

public abstract class ItemViewTopicV2RewardProductLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivPic;

  @NonNull
  public final android.widget.TextView tvDateStr;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ItemViewTopicV2RewardProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivPic,
      android.widget.TextView tvDateStr,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvDateStr = tvDateStr;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemViewTopicV2RewardProductLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemViewTopicV2RewardProductLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemViewTopicV2RewardProductLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_reward_product_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewTopicV2RewardProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemViewTopicV2RewardProductLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemViewTopicV2RewardProductLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_reward_product_layout, null, false, component);
  }

  public static ItemViewTopicV2RewardProductLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewTopicV2RewardProductLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemViewTopicV2RewardProductLayoutBinding)bind(component, view, R.layout.item_view_topic_v2_reward_product_layout);
  }
}
