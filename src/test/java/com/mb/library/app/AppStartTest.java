/*
 * Checks what App.onCreate leaves in static state when Robolectric creates the application. The
 * first test checks the defaults: instance, context provider, display metrics and channel. The
 * nested App subclass writes debug choices to settings and then clears the in-memory statics, as
 * in a new process, before calling super.onCreate. The second test selects that subclass with
 * @Config, so it passes only if onCreate reads the choices back from settings. The After method
 * resets the same statics that the subclass sets.
 */
package com.mb.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;

import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.utils.AppContextProvider;

import config.BuildConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Robolectric creates the manifest's App; its onCreate fills in the shared start-up state. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpSetsContextMetricsAndChannel() {
        Context application = RuntimeEnvironment.getApplication();
        // The same application object must come back through each of the three routes.
        assertTrue(application instanceof App);
        assertSame(application, App.getInstance());
        assertSame(application, AppContextProvider.getContext());

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // A delta of 0 demands the exact density.
        assertEquals(metrics.density, App.density, 0f);
        assertEquals(metrics.widthPixels, App.screenWidth);
        assertEquals(metrics.heightPixels, App.screenHeight);
        // Without this, both sides being zero would still pass the equality checks.
        assertTrue(App.screenWidth > 0);
        assertEquals(App.DEFAULT_CHANNEL, App.channel);
    }

    /** The App of a process whose earlier run chose a custom server and the toast log in the debug screens. */
    public static class AppAfterDebugChoices extends App {
        @Override
        public void onCreate() {
            // The settings are written first, so they are already stored when super.onCreate reads
            // them.
            AppSettings.setEnvMode(this, BuildConfig.BuildType.DEBUG);
            AppSettings.setCustomModeUrl(this, "http://127.0.0.1:8481/");
            AppSettings.setToastLogEnabled(this, true);
            // a new process: nothing in memory yet
            App.currentEnvironment = BuildConfig.BuildType.RELEASE;
            BuildConfig.debugUrl = null;
            App.toastLogEnabled = false;
            super.onCreate();
        }
    }

    @After
    public void forgetDebugChoices() {
        // These are static fields, so they are put back to the release defaults after each test
        // and later tests do not inherit the debug choices.
        App.currentEnvironment = BuildConfig.BuildType.RELEASE;
        BuildConfig.debugUrl = null;
        App.toastLogEnabled = false;
    }

    @Test
    @Config(application = AppAfterDebugChoices.class)
    public void startUpRestoresChosenServerAndLogSwitch() {
        assertEquals(BuildConfig.BuildType.DEBUG, App.currentEnvironment);
        // In DEBUG mode the custom URL saved in settings is the URL the app uses.
        assertEquals("http://127.0.0.1:8481/", BuildConfig.getCurrentUrl());
        assertTrue(App.toastLogEnabled);
    }
}
