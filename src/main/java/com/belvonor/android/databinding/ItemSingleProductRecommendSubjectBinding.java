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
 * Abstract holder for the six views of layout item_single_product_recommend_subject. The concrete
 * subclass passes in views it has already looked up by id, and the static methods reach that
 * subclass through ViewDataBinding's inflate and bind lookups.
 */
public abstract class ItemSingleProductRecommendSubjectBinding extends ViewDataBinding {
  /**
   * Each view field is assigned exactly once in the constructor and is never reassigned, so
   * callers can cache these references for the life of the binding.
   */
  @NonNull
  public final android.widget.LinearLayout bottomLayout;

  @NonNull
  public final android.widget.ImageView cover;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.view.View topSpace;

  /**
   * The view parameters are positional, and the subclass fills them from bindings[1] to
   * bindings[6]. Adding or reordering a parameter here means changing the slot numbers and casts
   * in the subclass to match.
   */
  protected ItemSingleProductRecommendSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout bottomLayout,
      android.widget.ImageView cover,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView subTitle,
      android.widget.TextView title,
      android.view.View topSpace) {
    // The base class must get the component, the root and the count of observed fields before any
    // view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.cover = cover;
    this.recyclerView = recyclerView;
    this.subTitle = subTitle;
    this.title = title;
    this.topSpace = topSpace;
  }

  @NonNull
  public static ItemSingleProductRecommendSubjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever default component DataBindingUtil currently holds, so every call
    // site shares one component setting.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSingleProductRecommendSubjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding registered for that layout id.
    return ViewDataBinding.<ItemSingleProductRecommendSubjectBinding>inflateInternal(inflater, R.layout.item_single_product_recommend_subject, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSingleProductRecommendSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSingleProductRecommendSubjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false inflate the row detached, so it gets no layout params from a
    // container until someone adds it.
    return ViewDataBinding.<ItemSingleProductRecommendSubjectBinding>inflateInternal(inflater, R.layout.item_single_product_recommend_subject, null, false, component);
  }

  public static ItemSingleProductRecommendSubjectBinding bind(@NonNull View view) {
    // Goes through the deprecated overload so that both bind paths end in one lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSingleProductRecommendSubjectBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this view against this layout's id, and the result is
    // cast to this type.
    return (ItemSingleProductRecommendSubjectBinding)bind(component, view, R.layout.item_single_product_recommend_subject);
  }
}
