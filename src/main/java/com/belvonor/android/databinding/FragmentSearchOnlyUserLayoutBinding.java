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
 * Exposes six views of the user layout as final fields and offers inflate and bind factories that
 * create or attach the matching implementation for that layout resource.
 */
public abstract class FragmentSearchOnlyUserLayoutBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so callers get no container-specific methods without a cast.
   */
  @NonNull
  public final android.view.View layoutContent;

  @NonNull
  public final android.widget.RadioButton rbOfficial;

  @NonNull
  public final android.widget.RadioButton rbTalent;

  /**
   * Group that holds the two radio buttons rbOfficial and rbTalent.
   */
  @NonNull
  public final android.widget.RadioGroup rgUserType;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvUser;

  @NonNull
  public final androidx.viewpager.widget.ViewPager vpUser;

  /**
   * Called by the implementation with views already mapped from the layout; the argument order
   * here must match the casts there.
   */
  protected FragmentSearchOnlyUserLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View layoutContent,
      android.widget.RadioButton rbOfficial,
      android.widget.RadioButton rbTalent,
      android.widget.RadioGroup rgUserType,
      androidx.recyclerview.widget.RecyclerView rvUser,
      androidx.viewpager.widget.ViewPager vpUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContent = layoutContent;
    this.rbOfficial = rbOfficial;
    this.rbTalent = rbTalent;
    this.rgUserType = rgUserType;
    this.rvUser = rvUser;
    this.vpUser = vpUser;
  }

  @NonNull
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding created for it; with
    // attachToRoot false, the parent only supplies layout parameters.
    return ViewDataBinding.<FragmentSearchOnlyUserLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_only_user_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentSearchOnlyUserLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_only_user_layout, null, false, component);
  }

  public static FragmentSearchOnlyUserLayoutBinding bind(@NonNull View view) {
    // Wraps a view that was inflated from this layout without data binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchOnlyUserLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from this layout resource.
    return (FragmentSearchOnlyUserLayoutBinding)bind(component, view, R.layout.fragment_search_only_user_layout);
  }
}
