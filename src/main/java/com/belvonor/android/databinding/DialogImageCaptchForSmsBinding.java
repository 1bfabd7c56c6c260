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
 * Holds final references to the nine views of the image-captcha dialog layout, set once by the
 * subclass constructor, and offers static ways to get an instance. The overloads without a
 * component fill in DataBindingUtil's default component and forward. Every path therefore ends in
 * inflateInternal or the protected bind, both using the dialog_image_captch_for_sms layout.
 */
public abstract class DialogImageCaptchForSmsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCaptcha;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.ImageView ivJigsaw;

  @NonNull
  public final android.widget.ImageView ivRefresh;

  /**
   * layoutJigsaw, layoutTips and tipsContent are typed as plain View, so callers must cast them to
   * reach anything beyond View methods.
   */
  @NonNull
  public final android.view.View layoutJigsaw;

  @NonNull
  public final android.view.View layoutTips;

  @NonNull
  public final android.widget.SeekBar seekBar;

  @NonNull
  public final android.view.View tipsContent;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * The parameter order must match the subclass's. The four ImageViews and the three plain Views
   * can be swapped with no compile error.
   */
  protected DialogImageCaptchForSmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCaptcha,
      android.widget.ImageView ivClose,
      android.widget.ImageView ivJigsaw,
      android.widget.ImageView ivRefresh,
      android.view.View layoutJigsaw,
      android.view.View layoutTips,
      android.widget.SeekBar seekBar,
      android.view.View tipsContent,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCaptcha = ivCaptcha;
    this.ivClose = ivClose;
    this.ivJigsaw = ivJigsaw;
    this.ivRefresh = ivRefresh;
    this.layoutJigsaw = layoutJigsaw;
    this.layoutTips = layoutTips;
    this.seekBar = seekBar;
    this.tipsContent = tipsContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogImageCaptchForSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static DialogImageCaptchForSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, adds it to root when attachToRoot is true, and returns
    // its binding.
    return ViewDataBinding.<DialogImageCaptchForSmsBinding>inflateInternal(inflater, R.layout.dialog_image_captch_for_sms, root, attachToRoot, component);
  }

  @NonNull
  public static DialogImageCaptchForSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, this forwards to the two-argument overload, which inflates unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static DialogImageCaptchForSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attach set to false, the view gets no parent layout parameters until
    // the caller adds it.
    return ViewDataBinding.<DialogImageCaptchForSmsBinding>inflateInternal(inflater, R.layout.dialog_image_captch_for_sms, null, false, component);
  }

  /**
   * Uses the default component.
   */
  public static DialogImageCaptchForSmsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogImageCaptchForSmsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result; the cast assumes view was inflated from this layout.
    return (DialogImageCaptchForSmsBinding)bind(component, view, R.layout.dialog_image_captch_for_sms);
  }
}
