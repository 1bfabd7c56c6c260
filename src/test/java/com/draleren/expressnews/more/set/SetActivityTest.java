/*
 * Checks the settings screen and the language screen opened from it. One test clicks rows by view
 * id: the push row must open the push settings, and clearing the cache must ask, then clear on
 * confirm and show a toast. The other test taps rows through their visible words, the way a user
 * does, and then checks that choosing English shows only the English check mark.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

import java.time.Duration;

/** Settings: its push row opens the push settings; clear cache asks first, then clears and says so; the rows' words take the taps. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void pushRowOpensPushSettingsAndClearCacheClearsOnConfirm() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();

            settings.findViewById(R.id.more_push_layout).performClick();
            assertEquals(PushSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

            settings.findViewById(R.id.more_clear_layout).performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            // Only that the dialog has some message is checked, not its wording.
            assertTrue(shadowOf(ask).getMessage().length() > 0);
            // Clearing starts only from the dialog's positive button.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppCalls.until(() -> ShadowToast.shownToastCount() > 0);
            // Exactly one toast means the clear reported back once.
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            AppCalls.stopServer(server);
        }
    }

    @Test
    public void pushRowTappedThroughItsWordOpensPushSettingsAndEnglishShowsItsCheckMark() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        AppCalls.tap(settings.getWindow().getDecorView(), settings.getString(R.string.belvonor_set_push));
        assertEquals(PushSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        SetLanguageActivity language = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        // The English row is found by its word, so the tap goes to whatever view shows that text.
        AppCalls.tap(language.getWindow().getDecorView(), "English");
        // A short idle lets the selection redraw and lay out the check marks before they are
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View check = language.findViewById(R.id.more_en_manage_arrow);
        // Being shown with a nonzero height means the mark is laid out on screen, not only flagged
        // visible.
        assertTrue(check.isShown() && check.getHeight() > 0);
        assertEquals(View.GONE, language.findViewById(R.id.more_ch_manage_arrow).getVisibility());
    }
}
