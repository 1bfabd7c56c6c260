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
 * Holds typed references to fifteen views of the activity_photo_wall_secbig_preview layout, under
 * a LinearLayout root. These include two RecyclerViews, two HackyViewPagers, top, bottom and
 * footer containers, a loading bar, two texts and two images. inflate creates the root unattached,
 * attaches it itself if asked, and passes it to bind. bind looks up every id in a fixed order and
 * throws naming the first one that is absent. Instances are built only by bind, so every field is
 * non-null.
 */
public final class ActivityPhotoWallSecbigPreviewBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Declared as ImageView, so only ImageView and View methods are available through this field.
   */
  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.ImageView imgSelect;

  /**
   * layoutBottom, layoutTop, rlFooter and rlTop are four separate ids; bind checks each one on its
   * own.
   */
  @NonNull
  public final android.widget.RelativeLayout layoutBottom;

  @NonNull
  public final android.widget.LinearLayout layoutSelected;

  @NonNull
  public final android.widget.RelativeLayout layoutTop;

  @NonNull
  public final android.widget.LinearLayout llBottom;

  @NonNull
  public final com.mb.library.ui.widget.CustomLoadingBar loadingBar;

  /**
   * recyclerView and rvPhoto are two distinct RecyclerViews with separate ids; both must be
   * present.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.RelativeLayout rlFooter;

  @NonNull
  public final android.widget.RelativeLayout rlTop;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPhoto;

  @NonNull
  public final android.widget.TextView txtCommit;

  @NonNull
  public final android.widget.TextView txtMark;

  /**
   * viewPager and vpImg are two separate HackyViewPager views; a view of another type under either
   * id throws a ClassCastException in bind.
   */
  @NonNull
  public final uk.co.senab.photoview.sample.HackyViewPager viewPager;

  @NonNull
  public final uk.co.senab.photoview.sample.HackyViewPager vpImg;

  /**
   * Private, so only bind creates instances. The argument order must match the call in bind,
   * because same-typed arguments (for example the two pagers or the two RecyclerViews) would still
   * compile if swapped.
   */
  private ActivityPhotoWallSecbigPreviewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.ImageView imgSelect, @NonNull android.widget.RelativeLayout layoutBottom, @NonNull android.widget.LinearLayout layoutSelected, @NonNull android.widget.RelativeLayout layoutTop, @NonNull android.widget.LinearLayout llBottom, @NonNull com.mb.library.ui.widget.CustomLoadingBar loadingBar, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.RelativeLayout rlFooter, @NonNull android.widget.RelativeLayout rlTop, @NonNull androidx.recyclerview.widget.RecyclerView rvPhoto, @NonNull android.widget.TextView txtCommit, @NonNull android.widget.TextView txtMark, @NonNull uk.co.senab.photoview.sample.HackyViewPager viewPager, @NonNull uk.co.senab.photoview.sample.HackyViewPager vpImg) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.imgSelect = imgSelect;
    this.layoutBottom = layoutBottom;
    this.layoutSelected = layoutSelected;
    this.layoutTop = layoutTop;
    this.llBottom = llBottom;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.rlFooter = rlFooter;
    this.rlTop = rlTop;
    this.rvPhoto = rvPhoto;
    this.txtCommit = txtCommit;
    this.txtMark = txtMark;
    this.viewPager = viewPager;
    this.vpImg = vpImg;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoWallSecbigPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoWallSecbigPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the layout root handed to bind; if
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_photo_wall_secbig_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoWallSecbigPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: a null lookup breaks out with id still holding the failing id. For example,
    // if rl_top is absent, nine lookups succeed, the tenth breaks, and the error names rl_top.
    missingId: {
      id = R.id.btn_back;
      android.widget.ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.img_select;
      android.widget.ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      android.widget.RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_selected;
      android.widget.LinearLayout layoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelected == null) {
        break missingId;
      }

      id = R.id.layout_top;
      android.widget.RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      android.widget.LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      com.mb.library.ui.widget.CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // First of the two RecyclerView lookups; rv_photo is checked later, so an absent
      // recycler_view is reported first.
      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_footer;
      android.widget.RelativeLayout rlFooter = ViewBindings.findChildViewById(rootView, id);
      if (rlFooter == null) {
        break missingId;
      }

      id = R.id.rl_top;
      android.widget.RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      androidx.recyclerview.widget.RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.txt_commit;
      android.widget.TextView txtCommit = ViewBindings.findChildViewById(rootView, id);
      if (txtCommit == null) {
        break missingId;
      }

      id = R.id.txt_mark;
      android.widget.TextView txtMark = ViewBindings.findChildViewById(rootView, id);
      if (txtMark == null) {
        break missingId;
      }

      // view_pager and vp_img are looked up last; the error names view_pager if both are absent.
      id = R.id.view_pager;
      uk.co.senab.photoview.sample.HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vp_img;
      uk.co.senab.photoview.sample.HackyViewPager vpImg = ViewBindings.findChildViewById(rootView, id);
      if (vpImg == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The root must be a LinearLayout,
      // or the cast throws a ClassCastException.
      return new ActivityPhotoWallSecbigPreviewBinding((android.widget.LinearLayout) rootView, btnBack, imgSelect, layoutBottom, layoutSelected, layoutTop, llBottom, loadingBar, recyclerView, rlFooter, rlTop, rvPhoto, txtCommit, txtMark, viewPager, vpImg);
    }
    // Converts the numeric id into its resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
