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
 * View binding for the disclosure search fragment. bind finds five required views under a
 * LinearLayout root. One of them, refresh_layout, is an included layout that is wrapped in its own
 * nested binding. The inflate overloads inflate the layout and then call bind.
 */
public final class FragmentDisclosureSearchBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  /**
   * Holds the nested binding for the included refresh layout, not the view itself. Reach its views
   * through this object.
   */
  @NonNull
  public final com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout;

  @NonNull
  public final android.widget.RadioGroup sortGroup;

  /**
   * Declared as a plain View, so any view class under line2 is accepted.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final android.widget.LinearLayout llHead;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private FragmentDisclosureSearchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.CustomLoadingBar customLoadingBar, @NonNull com.belvonor.android.databinding.SmartRefreshLayoutBinding refreshLayout, @NonNull android.widget.RadioGroup sortGroup, @NonNull View line2, @NonNull android.widget.LinearLayout llHead) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.refreshLayout = refreshLayout;
    this.sortGroup = sortGroup;
    this.line2 = line2;
    this.llHead = llHead;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisclosureSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisclosureSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind always receives the layout's own root. The parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_disclosure_search, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisclosureSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id first, so a break leaves id holding the first view that was
    // missing, in declaration order.
    missingId: {
      id = R.id.custom_loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // Looked up as a plain View because it is only the root of the included layout.
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, and that binding is what the field
      // stores. This happens before sort_group is checked.
      com.belvonor.android.databinding.SmartRefreshLayoutBinding binding_refreshLayout = com.belvonor.android.databinding.SmartRefreshLayoutBinding.bind(refreshLayout);

      id = R.id.sort_group;
      android.widget.RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_head;
      android.widget.LinearLayout llHead = ViewBindings.findChildViewById(rootView, id);
      if (llHead == null) {
        break missingId;
      }

      // Reached only when all five lookups pass. The root must be a LinearLayout, or the cast
      // throws.
      return new FragmentDisclosureSearchBinding((android.widget.LinearLayout) rootView, customLoadingBar, binding_refreshLayout, sortGroup, line2, llHead);
    }
    // Resolves the id to its full resource name so the NullPointerException names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
