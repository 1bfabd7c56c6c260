package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** Settings: its push row opens the push settings; clear cache asks first, then clears and says so. */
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
            assertTrue(shadowOf(ask).getMessage().length() > 0);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppCalls.until(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            AppCalls.stopServer(server);
        }
    }
}
