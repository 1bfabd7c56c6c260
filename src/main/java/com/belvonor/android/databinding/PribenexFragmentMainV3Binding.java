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
 * Typed view references for pribenex_fragment_main_v3: a title bar, compose and search views, a
 * MagicIndicator and a ViewPager2.
 */
public final class PribenexFragmentMainV3Binding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * compose, search and titleBar are typed as plain View, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final android.view.View compose;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  @NonNull
  public final android.view.View search;

  @NonNull
  public final android.view.View titleBar;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * Private. bind is the only caller and passes references it has already checked for null.
   */
  private PribenexFragmentMainV3Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View compose, @NonNull net.lucode.hackware.magicindicator.MagicIndicator indicator, @NonNull android.view.View search, @NonNull android.view.View titleBar, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager) {
    this.rootView = rootView;
    this.compose = compose;
    this.indicator = indicator;
    this.search = search;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexFragmentMainV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), giving a detached root with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexFragmentMainV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout's own root for bind. addView then
    // attaches it, and a null parent with attachToParent true fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.pribenex_fragment_main_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexFragmentMainV3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Five lookups run in order, and the first null breaks out with id still holding that view's
    // id. For example, a missing search view means title_bar and view_pager are never searched.
    missingId: {
      id = R.id.compose;
      android.view.View compose = ViewBindings.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      id = R.id.indicator;
      net.lucode.hackware.magicindicator.MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.search;
      android.view.View search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.title_bar;
      android.view.View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All five views exist here. Casting rootView assumes the layout root is a LinearLayout.
      return new PribenexFragmentMainV3Binding((android.widget.LinearLayout) rootView, compose, indicator, search, titleBar, viewPager);
    }
    // Resolves the id to its full resource name so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
