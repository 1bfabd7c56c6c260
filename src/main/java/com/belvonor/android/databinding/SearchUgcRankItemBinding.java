/*
 * Holds typed references to the views of the search_ugc_rank_item layout: images, text views, a
 * checked like view, a user avatar and name container, and a nested binding for the rank area.
 * Callers start with the static inflate methods. The shorter one supplies the default binding
 * component, and the longer one inflates the layout and returns the binding. The constructor
 * stores each view reference once, in a final field.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

public abstract class SearchUgcRankItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final FixedAspectRatioImageView guideIcon;

  @NonNull
  public final FrameLayout icon;

  @NonNull
  public final AppCompatCheckedTextView pribenexLike;

  @NonNull
  public final UserNameInfoContainer nameInfo;

  @NonNull
  public final FixedAspectRatioImageView postIcon;

  /**
   * This is a nested binding object rather than a view, so the rank section's own views are
   * reached through rankInfo's fields.
   */
  @NonNull
  public final SearchLayoutRankBinding rankInfo;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AvatarWidget userIcon;

  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final AppCompatTextView viewNum;

  /**
   * _localFieldCount is the number of observable fields the binding watches;
   * SearchUgcRankItemBindingImpl passes 0. The view arguments are positional, so their order must
   * match the caller's argument list.
   */
  protected SearchUgcRankItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, FixedAspectRatioImageView guideIcon, FrameLayout icon,
      AppCompatCheckedTextView pribenexLike, UserNameInfoContainer nameInfo,
      FixedAspectRatioImageView postIcon, SearchLayoutRankBinding rankInfo,
      AppCompatTextView title, AvatarWidget userIcon, AppCompatTextView userName,
      AppCompatTextView viewNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.guideIcon = guideIcon;
    this.icon = icon;
    this.pribenexLike = pribenexLike;
    this.nameInfo = nameInfo;
    this.postIcon = postIcon;
    this.rankInfo = rankInfo;
    this.title = title;
    this.userIcon = userIcon;
    this.userName = userName;
    this.viewNum = viewNum;
  }

  @NonNull
  public static SearchUgcRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so this call gives the same result as the
    // four-argument form given that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchUgcRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root. With a null root, nothing
    // is attached.
    return ViewDataBinding.<SearchUgcRankItemBinding>inflateInternal(inflater, R.layout.search_ugc_rank_item, root, attachToRoot, component);
  }
}
