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
 * Base type for the hot-comment wall item, built on the data-binding runtime. It holds final
 * references to the item's views, plus three nested bindings for included layouts. The static
 * methods inflate or bind the layout and return the concrete subclass instance chosen by the
 * runtime for that layout id.
 */
public abstract class ListItemHotCommentsWallItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View dividerView;

  @NonNull
  public final android.view.View bottomView;

  @NonNull
  public final android.widget.TextView authorName;

  @NonNull
  public final com.mb.library.ui.widget.user.view.AvatarWidget avatar;

  @NonNull
  public final android.widget.TextView timeText;

  @NonNull
  public final android.widget.TextView commentText;

  /**
   * picsLayout and replyPicsLayout share one binding type, because the same included layout is
   * used twice: once for the comment and once for the reply.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutCommentPicsBinding picsLayout;

  @NonNull
  public final android.widget.LinearLayout replyLayout;

  @NonNull
  public final android.widget.TextView replyText;

  @NonNull
  public final com.belvonor.android.databinding.LayoutCommentPicsBinding replyPicsLayout;

  @NonNull
  public final android.widget.TextView commentCount;

  @NonNull
  public final android.widget.TextView dealTitle;

  @NonNull
  public final android.widget.ImageView dealImage;

  @NonNull
  public final android.widget.LinearLayout layoutDealInfo;

  @NonNull
  public final android.widget.ImageView likeIcon;

  @NonNull
  public final android.widget.TextView likeCount;

  @NonNull
  public final android.widget.LinearLayout layoutShareInfo;

  @NonNull
  public final android.widget.LinearLayout layoutCommentsInfo;

  @NonNull
  public final android.widget.LinearLayout layoutLikeInfo;

  /**
   * A nested binding for an included layout, reached through its own fields instead of through
   * this class.
   */
  @NonNull
  public final com.belvonor.android.databinding.CommentItemExtraBinding extra;

  /**
   * Receives views that a subclass has already resolved. _localFieldCount is the number of
   * observable fields tracked for change callbacks.
   */
  protected ListItemHotCommentsWallItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View dividerView,
      android.view.View bottomView,
      android.widget.TextView authorName,
      com.mb.library.ui.widget.user.view.AvatarWidget avatar,
      android.widget.TextView timeText,
      android.widget.TextView commentText,
      com.belvonor.android.databinding.LayoutCommentPicsBinding picsLayout,
      android.widget.LinearLayout replyLayout,
      android.widget.TextView replyText,
      com.belvonor.android.databinding.LayoutCommentPicsBinding replyPicsLayout,
      android.widget.TextView commentCount,
      android.widget.TextView dealTitle,
      android.widget.ImageView dealImage,
      android.widget.LinearLayout layoutDealInfo,
      android.widget.ImageView likeIcon,
      android.widget.TextView likeCount,
      android.widget.LinearLayout layoutShareInfo,
      android.widget.LinearLayout layoutCommentsInfo,
      android.widget.LinearLayout layoutLikeInfo,
      com.belvonor.android.databinding.CommentItemExtraBinding extra) {
    // The base constructor must run first to register the component, root and observed-field
    // slots. Only then can the view fields be assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
    this.bottomView = bottomView;
    this.authorName = authorName;
    this.avatar = avatar;
    this.timeText = timeText;
    this.commentText = commentText;
    this.picsLayout = picsLayout;
    this.replyLayout = replyLayout;
    this.replyText = replyText;
    this.replyPicsLayout = replyPicsLayout;
    this.commentCount = commentCount;
    this.dealTitle = dealTitle;
    this.dealImage = dealImage;
    this.layoutDealInfo = layoutDealInfo;
    this.likeIcon = likeIcon;
    this.likeCount = likeCount;
    this.layoutShareInfo = layoutShareInfo;
    this.layoutCommentsInfo = layoutCommentsInfo;
    this.layoutLikeInfo = layoutLikeInfo;
    this.extra = extra;
  }

  @NonNull
  public static ListItemHotCommentsWallItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component that DataBindingUtil holds,
    // which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemHotCommentsWallItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag. It then asks the
    // runtime for the binding of that layout id, so the result is the concrete subclass and never
    // this abstract type.
    return ViewDataBinding.<ListItemHotCommentsWallItemLayoutBinding>inflateInternal(inflater, R.layout.list_item_hot_comments_wall_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemHotCommentsWallItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates without a parent, so the returned root is detached
    // and has no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemHotCommentsWallItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false keeps the root detached. Callers add it to a hierarchy
    // themselves.
    return ViewDataBinding.<ListItemHotCommentsWallItemLayoutBinding>inflateInternal(inflater, R.layout.list_item_hot_comments_wall_item_layout, null, false, component);
  }

  public static ListItemHotCommentsWallItemLayoutBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemHotCommentsWallItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout id. The runtime builds the binding for
    // that id, and the cast narrows the result to this type.
    return (ListItemHotCommentsWallItemLayoutBinding)bind(component, view, R.layout.list_item_hot_comments_wall_item_layout);
  }
}
