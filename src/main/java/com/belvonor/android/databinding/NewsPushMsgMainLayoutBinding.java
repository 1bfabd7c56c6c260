/*
 * Declares the data-binding base for a push message screen, with ten public view references. They
 * cover a toolbar with search, indicator and subscribe icons, a ViewPager2, a subscribe tip bubble
 * and an open-message toast. A subclass locates the views and hands them to the constructor. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding, then
 * stores each view.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class NewsPushMsgMainLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bubbleSubscribeTips;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final LinearLayout openMsgToast;

  @NonNull
  public final AppCompatImageView search;

  @NonNull
  public final AppCompatImageView subscribe;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final TextView txtOpen;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Views are stored exactly as given; the parameter order is alphabetical by field name, and
   * subclasses must pass arguments in that order.
   */
  protected NewsPushMsgMainLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView bubbleSubscribeTips, ImageView closeImage,
      MagicIndicator indicator, LinearLayout openMsgToast, AppCompatImageView search,
      AppCompatImageView subscribe, RelativeLayout toolBar, FrameLayout top, TextView txtOpen,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleSubscribeTips = bubbleSubscribeTips;
    this.closeImage = closeImage;
    this.indicator = indicator;
    this.openMsgToast = openMsgToast;
    this.search = search;
    this.subscribe = subscribe;
    this.toolBar = toolBar;
    this.top = top;
    this.txtOpen = txtOpen;
    this.viewPager = viewPager;
  }
}
