package com.draleren.expressnews.more.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;

/** The debug menu: its rows at the foot of the list, tapped through their words, open the device ids and the log. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeActivityTest {

    @Test
    public void deviceIdAndLogRowsOpenTheirScreens() {
        DebugModeActivity debug = Robolectric.buildActivity(DebugModeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = debug.getWindow().getDecorView();

        AppCalls.tap(menu, "设备ID");
        assertEquals(DebugModeIdActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
        AppCalls.tap(menu, "GA日志");
        assertEquals(LogActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }
}
