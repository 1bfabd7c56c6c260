package com.draleren.expressnews.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ca.com.belvonor.android.R;

/** The More menu sets itself up on open: its privacy entry opens the privacy switches. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void privacyEntryOpensPrivacySwitches() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        more.findViewById(R.id.layout_privacy_set).performClick();

        assertEquals(PrivacySetActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
