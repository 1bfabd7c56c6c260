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
 * Exposes eight child views of R.layout.view_common_article_staggered_item as public final fields.
 * A concrete subclass supplies the views, and the static methods obtain that subclass from the
 * layout id.
 */
public abstract class ViewCommonArticleStaggeredItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout itemContainer;

  @NonNull
  public final android.widget.ImageView ivPicture;

  @NonNull
  public final android.widget.ImageView ivType;

  @NonNull
  public final android.widget.CheckBox likeView;

  @NonNull
  public final android.widget.TextView tvIntrucger;

  /**
   * Typed as CheckBox rather than TextView, so callers can use both its checked state and its
   * text.
   */
  @NonNull
  public final android.widget.CheckBox tvPraiseCount;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Declared with a widget type from another package, so the view in the layout must be that type
   * or a subclass of it.
   */
  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget ugcUser;

  /**
   * _localFieldCount tells the base class how many observable fields to track. Each view is stored
   * once here and never reassigned.
   */
  protected ViewCommonArticleStaggeredItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout itemContainer,
      android.widget.ImageView ivPicture,
      android.widget.ImageView ivType,
      android.widget.CheckBox likeView,
      android.widget.TextView tvIntrucger,
      android.widget.CheckBox tvPraiseCount,
      android.widget.TextView tvTitle,
      com.mb.library.ui.widget.user.view.AvatarWidget ugcUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.ivPicture = ivPicture;
    this.ivType = ivType;
    this.likeView = likeView;
    this.tvIntrucger = tvIntrucger;
    this.tvPraiseCount = tvPraiseCount;
    this.tvTitle = tvTitle;
    this.ugcUser = ugcUser;
  }

  @NonNull
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component from DataBindingUtil, so callers don't have to
    // provide one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout for this id and returns its binding cast to this type.
    // When attachToRoot is true, the inflated root is added to root.
    return ViewDataBinding.<ViewCommonArticleStaggeredItemBinding>inflateInternal(inflater, R.layout.view_common_article_staggered_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent argument, so the root is inflated detached and without a parent's layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewCommonArticleStaggeredItemBinding>inflateInternal(inflater, R.layout.view_common_article_staggered_item, null, false, component);
  }

  public static ViewCommonArticleStaggeredItemBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCommonArticleStaggeredItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind maps the view using this layout id, and the result is cast to this type.
    return (ViewCommonArticleStaggeredItemBinding)bind(component, view, R.layout.view_common_article_staggered_item);
  }
}
