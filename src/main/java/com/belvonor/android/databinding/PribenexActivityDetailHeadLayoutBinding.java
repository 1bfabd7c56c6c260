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
 * Holds typed references to the detail header's views, found once by bind so callers skip repeated
 * id lookups. goodsLayout is itself a binding for an included layout.
 */
public final class PribenexActivityDetailHeadLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to LinearLayout, so a layout whose root is
   * another view type fails with ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.draleren.expressnews.pribenex.view.UgcEditText descriptionText;

  @NonNull
  public final android.widget.TextView disclosureText;

  @NonNull
  public final android.widget.FrameLayout geoContainer;

  /**
   * A nested binding rather than a view. bind finds the goods_layout view and passes it to
   * LayoutPribenexGoodsListBinding.bind, so that layout's children are reached through
   * goodsLayout's own fields.
   */
  @NonNull
  public final com.belvonor.android.databinding.LayoutPribenexGoodsListBinding goodsLayout;

  @NonNull
  public final com.mb.library.ui.widget.viewpager.LoopViewPager imagePager;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  @NonNull
  public final android.widget.TextView pageCountText;

  @NonNull
  public final android.widget.TextView reportText;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * Private, so instances come only from bind, which guarantees that every argument is non-null.
   */
  private PribenexActivityDetailHeadLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.draleren.expressnews.pribenex.view.UgcEditText descriptionText, @NonNull android.widget.TextView disclosureText, @NonNull android.widget.FrameLayout geoContainer, @NonNull com.belvonor.android.databinding.LayoutPribenexGoodsListBinding goodsLayout, @NonNull com.mb.library.ui.widget.viewpager.LoopViewPager imagePager, @NonNull net.lucode.hackware.magicindicator.MagicIndicator indicator, @NonNull android.widget.TextView pageCountText, @NonNull android.widget.TextView reportText, @NonNull android.widget.TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.disclosureText = disclosureText;
    this.geoContainer = geoContainer;
    this.goodsLayout = goodsLayout;
    this.imagePager = imagePager;
    this.indicator = indicator;
    this.pageCountText = pageCountText;
    this.reportText = reportText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexActivityDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexActivityDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand. The parent still supplies
    // layout params, and inflate returns the detached root that bind needs rather than the parent.
    // Passing attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.pribenex_activity_detail_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexActivityDetailHeadLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup assigns id before searching. When a view is missing, the break leaves id
      // pointing at that first missing view, and the remaining lookups are skipped.
      id = R.id.description_text;
      com.draleren.expressnews.pribenex.view.UgcEditText descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.disclosure_text;
      android.widget.TextView disclosureText = ViewBindings.findChildViewById(rootView, id);
      if (disclosureText == null) {
        break missingId;
      }

      id = R.id.geo_container;
      android.widget.FrameLayout geoContainer = ViewBindings.findChildViewById(rootView, id);
      if (geoContainer == null) {
        break missingId;
      }

      id = R.id.goods_layout;
      View goodsLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodsLayout == null) {
        break missingId;
      }
      // Binding the included layout here means a view missing inside it throws from
      // LayoutPribenexGoodsListBinding.bind before image_pager is even looked up.
      com.belvonor.android.databinding.LayoutPribenexGoodsListBinding binding_goodsLayout = com.belvonor.android.databinding.LayoutPribenexGoodsListBinding.bind(goodsLayout);

      id = R.id.image_pager;
      com.mb.library.ui.widget.viewpager.LoopViewPager imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.indicator;
      net.lucode.hackware.magicindicator.MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.page_count_text;
      android.widget.TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
      if (pageCountText == null) {
        break missingId;
      }

      id = R.id.report_text;
      android.widget.TextView reportText = ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.title_text;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. rootView becomes the typed LinearLayout root.
      return new PribenexActivityDetailHeadLayoutBinding((android.widget.LinearLayout) rootView, descriptionText, disclosureText, geoContainer, binding_goodsLayout, imagePager, indicator, pageCountText, reportText, titleText);
    }
    // Turns the failing id into its full resource name. For example, a missing title_text yields a
    // message ending in id/title_text, so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
