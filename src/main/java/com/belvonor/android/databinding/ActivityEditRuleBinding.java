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
 * Abstract data-binding base for activity_edit_rule. It exposes the thirteen views with an id as
 * final fields. Rebinding is left to its subclass ActivityEditRuleBindingImpl, which the static
 * factories obtain through the data-binding machinery.
 */
public abstract class ActivityEditRuleBinding extends ViewDataBinding {
  @NonNull
  public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @NonNull
  public final android.widget.LinearLayout llContent;

  @NonNull
  public final android.widget.TextView tvKeywordTitle;

  @NonNull
  public final android.widget.LinearLayout llKeyword;

  @NonNull
  public final android.widget.EditText etKeyword;

  @NonNull
  public final android.widget.LinearLayout llCategory;

  @NonNull
  public final android.widget.TextView tvCategory;

  @NonNull
  public final android.widget.LinearLayout llStore;

  @NonNull
  public final android.widget.TextView tvStore;

  @NonNull
  public final android.widget.TextView tvDelete;

  @NonNull
  public final android.view.View vKeyboardSpace;

  @NonNull
  public final com.belvonor.android.databinding.LayoutRulePopBinding layoutSuggest;

  /**
   * The parameter order must match the subclass's super call, because each argument is matched by
   * position to bindings slots 1 to 13.
   */
  protected ActivityEditRuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar,
      androidx.core.widget.NestedScrollView scrollView,
      android.widget.LinearLayout llContent,
      android.widget.TextView tvKeywordTitle,
      android.widget.LinearLayout llKeyword,
      android.widget.EditText etKeyword,
      android.widget.LinearLayout llCategory,
      android.widget.TextView tvCategory,
      android.widget.LinearLayout llStore,
      android.widget.TextView tvStore,
      android.widget.TextView tvDelete,
      android.view.View vKeyboardSpace,
      com.belvonor.android.databinding.LayoutRulePopBinding layoutSuggest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.scrollView = scrollView;
    this.llContent = llContent;
    this.tvKeywordTitle = tvKeywordTitle;
    this.llKeyword = llKeyword;
    this.etKeyword = etKeyword;
    this.llCategory = llCategory;
    this.tvCategory = tvCategory;
    this.llStore = llStore;
    this.tvStore = tvStore;
    this.tvDelete = tvDelete;
    this.vKeyboardSpace = vKeyboardSpace;
    this.layoutSuggest = layoutSuggest;
  }

  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<ActivityEditRuleBinding>inflateInternal(inflater, R.layout.activity_edit_rule, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ActivityEditRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached and with no parent; the caller attaches getRoot() itself.
    return ViewDataBinding.<ActivityEditRuleBinding>inflateInternal(inflater, R.layout.activity_edit_rule, null, false, component);
  }

  public static ActivityEditRuleBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from activity_edit_rule, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditRuleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data-binding machinery which generated class to build for the view.
    return (ActivityEditRuleBinding)bind(component, view, R.layout.activity_edit_rule);
  }
}
