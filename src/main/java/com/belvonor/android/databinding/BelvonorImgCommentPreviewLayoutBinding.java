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
 * Gives typed access to the image-comment preview layout. bind checks that the pager exists and
 * wraps it together with the root, and both inflate overloads end in bind.
 */
public final class BelvonorImgCommentPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.tmall.ultraviewpager.UltraViewPager viewPager;

  private BelvonorImgCommentPreviewLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.tmall.ultraviewpager.UltraViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BelvonorImgCommentPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BelvonorImgCommentPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the view by hand, so parent is only added to
    // when attachToParent is true. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.belvonor_img_comment_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BelvonorImgCommentPreviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id is stored before each lookup so that, on a break, the error names the view that was
    // missing.
    missingId: {
      id = R.id.view_pager;
      com.tmall.ultraviewpager.UltraViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new BelvonorImgCommentPreviewLayoutBinding((android.widget.LinearLayout) rootView, viewPager);
    }
    // Example: if view_pager is absent, the message reads "Missing required view with ID: "
    // followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
