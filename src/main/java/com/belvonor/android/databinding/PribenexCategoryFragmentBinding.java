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
 * Typed view references for pribenex_category_fragment: a loading bar, a FrameLayout tab
 * container, a MagicIndicator and a ViewPager2, all resolved by a single bind call.
 */
public final class PribenexCategoryFragmentBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  @NonNull
  public final android.widget.FrameLayout tabContainer;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  private PribenexCategoryFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.mb.library.ui.widget.CustomLoadingBar customLoadingBar, @NonNull net.lucode.hackware.magicindicator.MagicIndicator indicator, @NonNull android.widget.FrameLayout tabContainer, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.indicator = indicator;
    this.tabContainer = tabContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root itself, which bind
    // needs. Attachment happens separately and requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.pribenex_category_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexCategoryFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup, so breaking out of this block leaves id on the first
    // view that could not be found. For example, if tab_container is missing, view_pager is never
    // searched.
    missingId: {
      id = R.id.custom_loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.indicator;
      net.lucode.hackware.magicindicator.MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tab_container;
      android.widget.FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached with all four views non-null, which is why every field can be declared
      // NonNull.
      return new PribenexCategoryFragmentBinding((android.widget.LinearLayout) rootView, customLoadingBar, indicator, tabContainer, viewPager);
    }
    // The numeric id is turned into its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
