/*
 * Starts a BackendServer on port 0 with a new Store and points the app at it through the
 * "belvonor.server" system property. It then calls AnalyticsTracker's static tracking methods and
 * polls the store until the uploaded events appear.
 */
package com.draleren.expressnews.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;
import server.Store;

/** A tracked event is recorded by the app's own logger (log/addLog) and kept by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private BackendServer server;
    private Store store;

    @Before
    public void start() {
        store = new Store(null, null);
        server = BackendServer.start(0, store);
        System.setProperty("belvonor.server", server.baseUrl());
    }

    @After
    public void stop() {
        // The property is cleared before the server stops, so later tests do not see this server's
        // URL.
        System.clearProperty("belvonor.server");
        server.stop();
    }

    @Test
    public void trackedEventAndPageViewReachTheLogUpload() throws Exception {
        AnalyticsTracker.trackEvent("deal_detail", "click", "buy_button");
        AnalyticsTracker.trackPageView("home_list");

        JsonArray events = awaitEvents(2);
        assertEquals(2, events.size());
        String all = events.toString();
        assertTrue(all, all.contains("\"className\":\"ga\""));
        assertTrue(all, all.contains("buy_button") && all.contains("deal_detail"));
        assertTrue(all, all.contains("pageview") && all.contains("home_list"));
    }

    /**
     * Polls for up to 20 seconds, idling the main looper each round so work posted there runs, and
     * returns once count events are stored. On timeout it returns whatever is stored, so the size
     * assert reports the shortfall.
     */
    private JsonArray awaitEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            synchronized (store) {
                if (store.list("events").size() >= count) {
                    return store.list("events");
                }
            }
            Thread.sleep(50);
        }
        return store.list("events");
    }
}
