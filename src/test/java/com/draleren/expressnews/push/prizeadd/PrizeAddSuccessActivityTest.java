/*
 * Builds the prize-sent screen under Robolectric and checks its title bar. The bar must exist, be
 * shown, carry the title for the current language setting and keep its left view visible.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.ui.widget.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A SlideBackAppCompatActivity screen opens and its title bar shows the screen's title. */
@RunWith(RobolectricTestRunner.class)
public class PrizeAddSuccessActivityTest {

    @Test
    public void opensWithItsTitleBar() {
        PrizeAddSuccessActivity activity = Robolectric.buildActivity(PrizeAddSuccessActivity.class).setup().get();

        TopTitleView titleBar = activity.findViewById(R.id.top_title);
        assertNotNull(titleBar);
        assertTrue(titleBar.isShown());
        // The expected text is chosen by the same news-channel setting the screen reads. The check
        // therefore holds whichever way that setting stands in the test context.
        String expected = AppSettings.isNewsChannelEnabled(activity) ? "您的奖品已发出" : "Prizeadd sent";
        assertEquals(expected, titleBar.getCentTextView().getText().toString());
        assertEquals(View.VISIBLE, titleBar.getLeftView().getVisibility());
    }
}
