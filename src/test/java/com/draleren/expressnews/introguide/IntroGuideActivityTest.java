/*
 * Drives the intro carousel's ViewPager2 directly and advances Robolectric's main looper by fixed
 * times, so that the last page's countdown either finishes or is interrupted. One test stays on
 * page index 2 and expects the launcher to start. The other leaves that page part way through and
 * expects nothing to start.
 */
package com.draleren.expressnews.introguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ca.com.belvonor.android.R;

/** The intro carousel (nothing starts it): its last page counts down and enters the launcher (sh.19). */
@RunWith(RobolectricTestRunner.class)
public class IntroGuideActivityTest {

    @Test
    public void lastPageEntersTheLauncherAfterItsCountdown() {
        IntroGuideActivity intro = Robolectric.buildActivity(IntroGuideActivity.class).setup().get();

        ((ViewPager2) intro.findViewById(R.id.intro_viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheLastPageStopsItsCountdown() {
        IntroGuideActivity intro = Robolectric.buildActivity(IntroGuideActivity.class).setup().get();
        ViewPager2 pager = intro.findViewById(R.id.intro_viewpager);

        pager.setCurrentItem(2);
        // The test relies on the countdown lasting more than two seconds but less than six, so
        // leaving now interrupts a countdown that is already running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // Six further seconds would have finished the countdown, so a started activity here means
        // leaving page 2 did not cancel it.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
