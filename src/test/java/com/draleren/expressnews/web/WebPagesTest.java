/*
 * Checks that the app's two web screens load the URL they are given. The first test starts the
 * in-app page with url and title extras. The second test sends a web/open scheme link through
 * DeepLinkRouter and builds whatever activity it started. Both tests wait until the web view
 * records a load, then compare its start with the requested URL.
 */
package com.draleren.expressnews.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import ca.com.belvonor.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.deeplink.DeepLinkRouter;
import server.AppCalls;
import server.BackendServer;

/** The in-app web page and the hybrid web container (by its web/open link) load the URL they are given. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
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
    public void inAppPageLoadsItsUrl() throws Exception {
        // The page takes its address and heading from these two intent extras.
        Intent intent = new Intent().putExtra("url", "https://harbor.example/weekly").putExtra("title", "Harbor Weekly Picks");
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The load may be posted rather than done during setup, so the test waits until one is
        // recorded.
        AppCalls.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // A prefix check, so anything appended to the given URL still passes; the message shows
        // the URL actually loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://harbor.example/weekly"));
    }

    @Test
    public void webLinkOpensTheContainerOnItsUrl() throws Exception {
        // A plain activity stands in for the caller; it only records the intent that the router
        // starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://web/open?url=https://harbor.example/stores/harbor-outfitters");
        // The router's intent is captured, not launched, so the test can build the named activity
        // itself.
        Intent next = shadowOf(from).getNextStartedActivity();
        // created only: once resumed, the page's last load is the script that tells it so
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).create().get();
        // The container's web view has a different id from the in-app page's.
        WebView web = page.findViewById(R.id.web_view);
        AppCalls.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith("https://harbor.example/stores/harbor-outfitters"));
    }
}
