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
 * View binding for fragment_pribe_nex_grid. Its two public fields are both nested bindings for
 * included layouts, so callers reach those layouts' children one level down. The only path to an
 * instance is bind, which fails fast if either included root is absent.
 */
public final class FragmentPribeNexGridBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * This is the binding for the included layout whose root has ID ptr_refresh, not the view
   * itself.
   */
  @NonNull
  public final com.belvonor.android.databinding.FragmentAppDraftBinding ptrRefresh;

  @NonNull
  public final com.belvonor.android.databinding.LayoutPostOrderTypeBinding sortBar;

  private FragmentPribeNexGridBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.belvonor.android.databinding.FragmentAppDraftBinding ptrRefresh, @NonNull com.belvonor.android.databinding.LayoutPostOrderTypeBinding sortBar) {
    this.rootView = rootView;
    this.ptrRefresh = ptrRefresh;
    this.sortBar = sortBar;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPribeNexGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPribeNexGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it still gets parent layout params, then added manually.
    // A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_pribe_nex_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPribeNexGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // ptr_refresh is checked before sort_bar. The exception names whichever ID is missing first.
    missingId: {
      id = R.id.ptr_refresh;
      View ptrRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefresh == null) {
        break missingId;
      }
      // Binding the included layout here means its own missing-child error can surface before
      // sort_bar is even looked up.
      com.belvonor.android.databinding.FragmentAppDraftBinding binding_ptrRefresh = com.belvonor.android.databinding.FragmentAppDraftBinding.bind(ptrRefresh);

      id = R.id.sort_bar;
      // The view is fetched as a plain View, and the included binding's bind handles its actual
      // root type.
      android.view.View sortBar = ViewBindings.findChildViewById(rootView, id);
      if (sortBar == null) {
        break missingId;
      }
      com.belvonor.android.databinding.LayoutPostOrderTypeBinding binding_sortBar = com.belvonor.android.databinding.LayoutPostOrderTypeBinding.bind(sortBar);

      // The cast requires the layout root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new FragmentPribeNexGridBinding((android.widget.LinearLayout) rootView, binding_ptrRefresh, binding_sortBar);
    }
    // Only reached through a break. The leftover id is turned into a readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
