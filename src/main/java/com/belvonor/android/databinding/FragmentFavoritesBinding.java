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
 * Holds direct references to the children of the fragment_favorites layout. The constructor is
 * private and is called only from bind after every required child has been found, so each public
 * field is non-null once an instance exists.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.RadioGroup filterGroup;

  /**
   * layoutList is a nested binding for an included layout rather than a raw view, so the included
   * layout's children are reached through it.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutRefreshRecyclerBinding layoutList;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar statusLayout;

  private FragmentFavoritesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RadioGroup filterGroup, @NonNull com.belvonor.android.databinding.LayoutRefreshRecyclerBinding layoutList, @NonNull com.mb.library.ui.widget.CustomLoadingBar statusLayout) {
    this.rootView = rootView;
    this.filterGroup = filterGroup;
    this.layoutList = layoutList;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent still supplies layout params
    // for the root, and the view is then added by hand. If attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, so the single error path after the block can name it. Lookups run in the order
    // filter_group, layout_list, status_layout, and only the first missing one is reported.
    missingId: {
      id = R.id.filter_group;
      android.widget.RadioGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.layout_list;
      View layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }
      // The included layout's root is bound in turn, so that nested bind can throw its own
      // missing-view error before status_layout is checked.
      com.belvonor.android.databinding.LayoutRefreshRecyclerBinding binding_layoutList = com.belvonor.android.databinding.LayoutRefreshRecyclerBinding.bind(layoutList);

      id = R.id.status_layout;
      com.mb.library.ui.widget.CustomLoadingBar statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A different root type throws
      // ClassCastException here.
      return new FragmentFavoritesBinding((android.widget.LinearLayout) rootView, filterGroup, binding_layoutList, statusLayout);
    }
    // Reached only through a break. It turns the numeric id into its resource entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
