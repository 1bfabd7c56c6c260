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
 * Typed access to the views of item_view_topic_v2_post_and_guide_layout. An instance comes from a
 * static inflate or bind method, and the seven child views are then read through public final
 * fields set once in the constructor.
 */
public abstract class ItemViewTopicV2PostAndGuideLayoutBinding extends ViewDataBinding {
  /**
   * A custom AvatarWidget rather than a plain ImageView. The subclass casts slot 1 of its bindings
   * array to this type, so the layout's view with id iv_avatar must be one.
   */
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget ivAvatar;

  @NonNull
  public final android.widget.ImageView ivPic;

  @NonNull
  public final android.widget.TextView tvAuthor;

  @NonNull
  public final android.widget.TextView tvComment;

  @NonNull
  public final android.widget.TextView tvDateStr;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvView;

  /**
   * The argument order of the views matches the slots the subclass reads: avatar from 1, picture
   * from 2, and the five TextViews from 3 to 7.
   */
  protected ItemViewTopicV2PostAndGuideLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.mb.library.ui.widget.user.view.AvatarWidget ivAvatar,
      android.widget.ImageView ivPic,
      android.widget.TextView tvAuthor,
      android.widget.TextView tvComment,
      android.widget.TextView tvDateStr,
      android.widget.TextView tvTitle,
      android.widget.TextView tvView) {
    // Runs first, as Java requires. The concrete subclass passes 0 observed fields because the
    // layout watches no observables.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivPic = ivPic;
    this.tvAuthor = tvAuthor;
    this.tvComment = tvComment;
    this.tvDateStr = tvDateStr;
    this.tvTitle = tvTitle;
    this.tvView = tvView;
  }

  /**
   * Fills in the default component, which may be null, so the common call needs only the inflater,
   * parent and attach flag.
   */
  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemViewTopicV2PostAndGuideLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_post_and_guide_layout, root, attachToRoot, component);
  }

  /**
   * With no parent given, the overload below inflates the root unattached and without parent
   * layout params. The caller adds it to a hierarchy itself.
   */
  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemViewTopicV2PostAndGuideLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_post_and_guide_layout, null, false, component);
  }

  /**
   * Expects the root of an already inflated item_view_topic_v2_post_and_guide_layout. The overload
   * below casts the binding returned for that view to this type.
   */
  public static ItemViewTopicV2PostAndGuideLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewTopicV2PostAndGuideLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemViewTopicV2PostAndGuideLayoutBinding)bind(component, view, R.layout.item_view_topic_v2_post_and_guide_layout);
  }
}
