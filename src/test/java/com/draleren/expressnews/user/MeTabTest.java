/*
 * Opens the main screen on tab index 4 and taps rows by their visible text, checking that each tap
 * starts the settings screen or the more screen. A backend server runs around each test.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.MoreActivity;
import com.draleren.expressnews.more.set.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.AppCalls;
import server.BackendServer;

/** The Me tab: its rows, tapped through their words, open their screens (the rows below the screen's edge too: the page scrolls). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void settingsAndMoreRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper for 500 ms after switching tabs lets the tab's rows be built
        // before the text lookups.
        main.selectTab(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View me = main.getWindow().getDecorView();

        // AppCalls.tap finds the row by its text anywhere in the decor view, so no view ids are
        // needed.
        AppCalls.tap(me, "通用设置");
        // getNextStartedActivity removes the launch it returns, so the second check sees only the
        // launch caused by the second tap.
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppCalls.tap(me, "更多");
        assertEquals(MoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
