/*
 * Builds a plain Activity and expects a banner height of 40% of the display width. It feeds
 * BelvonorBannerHandler a one-item list through showAd with a Banner, then through showAdBannerExt
 * with a BannerExt. Each item has a width but no height, and the test reads the single_image
 * view's layout height both times.
 */
package com.draleren.expressnews.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ca.com.belvonor.android.R;

/** A category's single banner whose size comes with a width but no height still shows, 40% of the screen width high. */
@RunWith(RobolectricTestRunner.class)
public class BelvonorBannerHandlerTest {
    @Test
    public void singleBannerWithoutHeightKeepsTheDefaultHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For example, a 1080-pixel-wide display gives (int)(1080 * 0.4f) = 432, with the cast
        // dropping any fraction.
        int expected = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.4f);

        BelvonorBannerHandler handler = new BelvonorBannerHandler(activity);
        View view = handler.getBannerView();
        Banner banner = new Banner();
        banner.width = "750";
        handler.showAd(Collections.singletonList(banner));
        assertEquals(expected, view.findViewById(R.id.single_image).getLayoutParams().height);

        // A fresh handler and view are used, so the second check cannot pass on a height the first
        // call already set.
        handler = new BelvonorBannerHandler(activity);
        view = handler.getBannerView();
        BannerExt ext = new BannerExt();
        ext.width = "750";
        handler.showAdBannerExt(Collections.singletonList(ext));
        assertEquals(expected, view.findViewById(R.id.single_image).getLayoutParams().height);
    }
}
