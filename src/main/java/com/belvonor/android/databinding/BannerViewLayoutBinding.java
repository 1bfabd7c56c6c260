/*
 * Implements ViewBinding so that getRoot returns the BannerView held in the private rootView field
 * as the layout root.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.draleren.expressnews.banner.BannerView;

public final class BannerViewLayoutBinding implements ViewBinding {
  @NonNull
  private BannerView rootView;

  @Override
  @NonNull
  public BannerView getRoot() {
    return rootView;
  }
}
