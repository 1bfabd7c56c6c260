/*
 * Routes the product deep link from a plain activity and builds the product detail from the intent
 * the router started. It checks that the title of product 812, stored in start(), appears on
 * screen. The wait is a bounded loop that sleeps and then runs the main looper.
 */
package com.draleren.expressnews.singleproduct;

import static server.AppCalls.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.deeplink.DeepLinkRouter;
import server.AppCalls;
import server.BackendServer;

/** A product's deep link, routed by the app, opens the product detail showing the stored product's title. */
@RunWith(RobolectricTestRunner.class)
public class SpDetailActivityTest {
    /**
     * One title is stored in both language fields, so the test passes whichever one the screen
     * shows.
     */
    private static final String TITLE = "Cordless drill 18V";
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        // Drops any cached client so requests go to the server just started.
        AppCalls.forgetRestClient();
        JsonObject sp = new JsonObject();
        sp.addProperty("id", "812");
        // The product is stored under both id and spId.
        sp.addProperty("spId", "812");
        sp.addProperty("titleCn", TITLE);
        sp.addProperty("titleEn", TITLE);
        server.store().add("singleProducts", sp);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
        // Clearing the client again keeps the next test from reusing one bound to the stopped
        // server.
        AppCalls.forgetRestClient();
    }

    @Test
    public void productLinkShowsTheStoredProductsTitle() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://product/show?id=812");
        // The router's started activity is only recorded, so its intent is taken here to build the
        // detail screen.
        Intent intent = shadowOf(from).getNextStartedActivity();

        SpDetailActivity detail = Robolectric.buildActivity(SpDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // At most 100 rounds of 100 ms, about ten seconds: the sleep lets the network thread
        // answer, and idle() runs the results it posted to the main thread.
        for (int i = 0; i < 100 && !shows(root, TITLE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(root, TITLE));
    }
}
