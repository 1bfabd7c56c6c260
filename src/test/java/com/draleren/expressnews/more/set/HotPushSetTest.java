package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** The hot-deal push row, empty before, shows its word beside its switch; its tap asks first, then turns the push off. */
@RunWith(RobolectricTestRunner.class)
public class HotPushSetTest {

    @Test
    public void pushRowAsksThenTurnsHotPushOff() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            HotPushSetActivity screen = Robolectric.buildActivity(HotPushSetActivity.class).setup().get();
            SwitchCompat pushSwitch = screen.findViewById(R.id.switch_hot_push);
            assertTrue(pushSwitch.isChecked());
            // the row's listener drops taps within 0.5 s of the clock's start (as of a previous tap)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            AppCalls.tap(screen.getWindow().getDecorView(), screen.getString(R.string.empty_hot_push));
            AppCalls.until(() -> ShadowDialog.getLatestDialog() != null);
            AppCalls.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定关闭");

            assertFalse(pushSwitch.isChecked());
            assertFalse(AppSettings.isHotPushEnabled(screen));
        } finally {
            AppCalls.stopServer(server);
        }
    }
}
