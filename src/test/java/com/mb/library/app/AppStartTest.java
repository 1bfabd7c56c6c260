package com.mb.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;

import com.mb.library.utils.AppContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robolectric creates the manifest's App; its onCreate fills in the shared start-up state. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpSetsContextMetricsAndChannel() {
        Context application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof App);
        assertSame(application, App.getInstance());
        assertSame(application, AppContextProvider.getContext());

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        assertEquals(metrics.density, App.density, 0f);
        assertEquals(metrics.widthPixels, App.screenWidth);
        assertEquals(metrics.heightPixels, App.screenHeight);
        assertTrue(App.screenWidth > 0);
        assertEquals(App.DEFAULT_CHANNEL, App.channel);
    }
}
