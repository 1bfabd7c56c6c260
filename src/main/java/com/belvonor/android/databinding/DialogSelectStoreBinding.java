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
 * Abstract base for the store-selection dialog binding. It holds the six views with ids as public
 * fields. Its inflate and bind entry points go through the data-binding runtime, which supplies
 * the concrete class for the layout.
 */
public abstract class DialogSelectStoreBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View topGap;

  @NonNull
  public final android.widget.ImageView imgClose;

  /**
   * The view found under custom_loading_bar must be an instance of this widget class.
   */
  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.ImageView searchClose;

  @NonNull
  public final android.widget.EditText etSearch;

  /**
   * Parameter order decides which view lands in which field, so a subclass must pass the views in
   * exactly this order. _localFieldCount tells the base class how many observable fields to track.
   */
  protected DialogSelectStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View topGap,
      android.widget.ImageView imgClose,
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.ImageView searchClose,
      android.widget.EditText etSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topGap = topGap;
    this.imgClose = imgClose;
    this.customLoadingBar = customLoadingBar;
    this.recyclerView = recyclerView;
    this.searchClose = searchClose;
    this.etSearch = etSearch;
  }

  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns its binding as this
    // type. root and attachToRoot are passed through unchanged.
    return ViewDataBinding.<DialogSelectStoreBinding>inflateInternal(inflater, R.layout.dialog_select_store, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The same inflation with a null parent and attachToRoot false, so the view gets no container
    // layout params.
    return ViewDataBinding.<DialogSelectStoreBinding>inflateInternal(inflater, R.layout.dialog_select_store, null, false, component);
  }

  public static DialogSelectStoreBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the binding for a view built from this layout id. The cast assumes the
    // view came from dialog_select_store.
    return (DialogSelectStoreBinding)bind(component, view, R.layout.dialog_select_store);
  }
}
