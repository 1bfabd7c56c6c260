// Written in the form of the view-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ca.com.belvonor.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Typed references to the ten views of fragment_ugc_search. bind finds every one, or throws before
 * an instance exists, so a constructed binding has every field filled. refreshLayout is held as a
 * nested binding.
 */
public final class FragmentUgcSearchBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  @NonNull
  public final android.widget.TextView filterEntrance;

  /**
   * Typed only as View, so the lookup accepts any view type; using subclass methods needs a cast.
   */
  @NonNull
  public final android.view.View line2;

  @NonNull
  public final android.widget.LinearLayout llHead;

  @NonNull
  public final android.widget.RadioGroup radioGroupSortType;

  @NonNull
  public final android.widget.RadioButton radioSortTypeGeneral;

  @NonNull
  public final com.mb.library.ui.widget.CustomHorizontalRecyclerView recycleHotKey;

  /**
   * A nested binding, not a view; the root it was built from is reached through this binding, not
   * through a separate field.
   */
  @NonNull
  public final com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvErrorCorrection;

  @NonNull
  public final android.widget.Switch switchDisplayExpiredUgc;

  /**
   * Takes the nested binding for refreshLayout rather than its root view; every other argument is
   * a view found by bind.
   */
  private FragmentUgcSearchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.CustomLoadingBar customLoadingBar, @NonNull android.widget.TextView filterEntrance, @NonNull android.view.View line2, @NonNull android.widget.LinearLayout llHead, @NonNull android.widget.RadioGroup radioGroupSortType, @NonNull android.widget.RadioButton radioSortTypeGeneral, @NonNull com.mb.library.ui.widget.CustomHorizontalRecyclerView recycleHotKey, @NonNull com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView rvErrorCorrection, @NonNull android.widget.Switch switchDisplayExpiredUgc) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.filterEntrance = filterEntrance;
    this.line2 = line2;
    this.llHead = llHead;
    this.radioGroupSortType = radioGroupSortType;
    this.radioSortTypeGeneral = radioSortTypeGeneral;
    this.recycleHotKey = recycleHotKey;
    this.refreshLayout = refreshLayout;
    this.rvErrorCorrection = rvErrorCorrection;
    this.switchDisplayExpiredUgc = switchDisplayExpiredUgc;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUgcSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent's layout params apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUgcSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that bind gets the layout's root and not the parent; the root
    // is attached below when asked.
    View root = inflater.inflate(R.layout.fragment_ugc_search, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUgcSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Ten lookups run in field order. The first id not found ends the block with id still naming
    // it, and the views after it are not searched.
    missingId: {
      id = R.id.custom_loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.filter_entrance;
      android.widget.TextView filterEntrance = ViewBindings.findChildViewById(rootView, id);
      if (filterEntrance == null) {
        break missingId;
      }

      id = R.id.line2;
      // A plain View lookup, so no type cast can fail for this field.
      android.view.View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_head;
      android.widget.LinearLayout llHead = ViewBindings.findChildViewById(rootView, id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.radio_group_sort_type;
      android.widget.RadioGroup radioGroupSortType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSortType == null) {
        break missingId;
      }

      id = R.id.radio_sort_type_general;
      android.widget.RadioButton radioSortTypeGeneral = ViewBindings.findChildViewById(rootView, id);
      if (radioSortTypeGeneral == null) {
        break missingId;
      }

      id = R.id.recycle_hot_key;
      com.mb.library.ui.widget.CustomHorizontalRecyclerView recycleHotKey = ViewBindings.findChildViewById(rootView, id);
      if (recycleHotKey == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The root of the included layout is kept only long enough to build its nested binding.
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // The lookups after this line run only if this nested bind returns normally.
      com.belvonor.android.databinding.SmartRefreshLayoutBinding binding_refreshLayout = com.belvonor.android.databinding.SmartRefreshLayoutBinding.bind(refreshLayout);

      id = R.id.rv_error_correction;
      androidx.recyclerview.widget.RecyclerView rvErrorCorrection = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorCorrection == null) {
        break missingId;
      }

      id = R.id.switch_display_expired_ugc;
      // A view of a type other than Switch under this id throws ClassCastException here, not a
      // missing-view error.
      android.widget.Switch switchDisplayExpiredUgc = ViewBindings.findChildViewById(rootView, id);
      if (switchDisplayExpiredUgc == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The arguments follow the constructor's order, with the
      // nested binding in the refreshLayout position.
      return new FragmentUgcSearchBinding((android.widget.LinearLayout) rootView, customLoadingBar, filterEntrance, line2, llHead, radioGroupSortType, radioSortTypeGeneral, recycleHotKey, binding_refreshLayout, rvErrorCorrection, switchDisplayExpiredUgc);
    }
    // Reached only after a break. For example, if switch_display_expired_ugc alone is absent, the
    // nine earlier lookups succeed, id holds its value, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
