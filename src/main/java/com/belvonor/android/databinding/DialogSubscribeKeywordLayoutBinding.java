/*
 * Declares the typed fields of the subscribe-keyword dialog for the data-binding runtime,
 * including a nested binding for the included rule popup. A concrete subclass fills these fields
 * from its mapped view array. The static inflate methods delegate to
 * ViewDataBinding.inflateInternal, which creates the binding for this layout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayout;

public abstract class DialogSubscribeKeywordLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditText addKeyEdit;

  @NonNull
  public final TextView belvonorRuleKey;

  @NonNull
  public final FlexboxLayout fblRecommendTag;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llRecommendTag;

  /**
   * A binding of the included rule-popup layout, not a plain view; the implementation tracks its
   * changes as local field 0.
   */
  @NonNull
  public final LayoutRulePopBinding layoutRulePop;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is the number of observable fields the base class watches; the implementation
   * passes 1, for the included binding.
   */
  protected DialogSubscribeKeywordLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText addKeyEdit, TextView belvonorRuleKey,
      FlexboxLayout fblRecommendTag, RelativeLayout inputLayout, AppCompatImageView ivClose,
      LinearLayout llRecommendTag, LayoutRulePopBinding layoutRulePop, TextView tvSave,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addKeyEdit = addKeyEdit;
    this.belvonorRuleKey = belvonorRuleKey;
    this.fblRecommendTag = fblRecommendTag;
    this.inputLayout = inputLayout;
    this.ivClose = ivClose;
    this.llRecommendTag = llRecommendTag;
    this.layoutRulePop = layoutRulePop;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogSubscribeKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component set on DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSubscribeKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<DialogSubscribeKeywordLayoutBinding>inflateInternal(inflater, R.layout.dialog_subscribe_keyword_layout, null, false, component);
  }
}
