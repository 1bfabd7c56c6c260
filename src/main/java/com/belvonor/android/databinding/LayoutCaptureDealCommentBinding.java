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
 * Holds final references to the twelve views with ids in layout_capture_deal_comment, filled once
 * by a subclass constructor; the static factories below produce the concrete subclass through the
 * data-binding runtime.
 */
public abstract class LayoutCaptureDealCommentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivDealPic;

  @NonNull
  public final android.widget.ImageView ivQrCode;

  @NonNull
  public final android.widget.LinearLayout llDegree;

  @NonNull
  public final android.widget.LinearLayout llRoot;

  /**
   * Typed only as View, so a caller must cast it before using widget-specific methods.
   */
  @NonNull
  public final android.view.View mUserAvatarImageGroup;

  @NonNull
  public final android.widget.TextView tvCommentContent;

  @NonNull
  public final android.widget.TextView tvDealPrice;

  @NonNull
  public final android.widget.TextView tvDealTitle;

  @NonNull
  public final android.widget.TextView tvLv;

  @NonNull
  public final android.widget.TextView tvPraiseNum;

  @NonNull
  public final android.widget.TextView tvUserName;

  /**
   * Also typed as a plain View; its concrete class is not fixed by this binding.
   */
  @NonNull
  public final android.view.View uetOriginalContent;

  /**
   * The view arguments must arrive in this exact order, because the subclass passes them by
   * position from its bindings array. _localFieldCount sizes the base class's observer
   * bookkeeping, and the shown subclass passes 0.
   */
  protected LayoutCaptureDealCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivDealPic,
      android.widget.ImageView ivQrCode,
      android.widget.LinearLayout llDegree,
      android.widget.LinearLayout llRoot,
      android.view.View mUserAvatarImageGroup,
      android.widget.TextView tvCommentContent,
      android.widget.TextView tvDealPrice,
      android.widget.TextView tvDealTitle,
      android.widget.TextView tvLv,
      android.widget.TextView tvPraiseNum,
      android.widget.TextView tvUserName,
      android.view.View uetOriginalContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDealPic = ivDealPic;
    this.ivQrCode = ivQrCode;
    this.llDegree = llDegree;
    this.llRoot = llRoot;
    this.mUserAvatarImageGroup = mUserAvatarImageGroup;
    this.tvCommentContent = tvCommentContent;
    this.tvDealPrice = tvDealPrice;
    this.tvDealTitle = tvDealTitle;
    this.tvLv = tvLv;
    this.tvPraiseNum = tvPraiseNum;
    this.tvUserName = tvUserName;
    this.uetOriginalContent = uetOriginalContent;
  }

  /**
   * Uses whatever component was registered with DataBindingUtil.setDefaultComponent, which may be
   * null, and then follows the four-argument path.
   */
  @NonNull
  public static LayoutCaptureDealCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static LayoutCaptureDealCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and returns the binding for the
    // layout's own views, even when attachToRoot adds them under root.
    return ViewDataBinding.<LayoutCaptureDealCommentBinding>inflateInternal(inflater, R.layout.layout_capture_deal_comment, root, attachToRoot, component);
  }

  /**
   * Never attaches the inflated views to a parent, so the caller must add getRoot() to a
   * container.
   */
  @NonNull
  public static LayoutCaptureDealCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static LayoutCaptureDealCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null parent and false flag mean no parent generates layout params for the root, and the
    // views come back detached.
    return ViewDataBinding.<LayoutCaptureDealCommentBinding>inflateInternal(inflater, R.layout.layout_capture_deal_comment, null, false, component);
  }

  /**
   * The view passed in must be the root of an already inflated layout_capture_deal_comment; its
   * children are not inflated again.
   */
  public static LayoutCaptureDealCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCaptureDealCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the runtime maps this layout id to a subclass of this type.
    return (LayoutCaptureDealCommentBinding)bind(component, view, R.layout.layout_capture_deal_comment);
  }
}
