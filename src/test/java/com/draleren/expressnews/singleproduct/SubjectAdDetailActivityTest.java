/*
 * Opens an ad-type subject through its link and checks that its gift banners lie side by side. The
 * subject names product 812 and three ads. The check uses the on-screen positions of the first two
 * banners.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;
import server.BackendServer;

/** An ad subject's page (product/event/show): its gift strip shows its banners side by side. */
@RunWith(RobolectricTestRunner.class)
public class SubjectAdDetailActivityTest {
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
    public void giftStripShowsItsBannersSideBySide() throws Exception {
        AppCalls.add(server.store(), "singleProducts", "{id:'812',title:'Harbourline Kettle',titleCn:'Harbourline Kettle'}");
        // subjectType ad, with three ads, is expected to give the page its gift strip.
        AppCalls.add(server.store(), "spSubjects", "{id:'5',title:'Springfest',subjectType:'ad',adTitle:'Gifts',spIds:['812'],"
                + "ads:[{id:'a1',title:'Tea set'},{id:'a2',title:'Mug'},{id:'a3',title:'Scarf'}]}");
        Activity page = AppCalls.openLink("belvonor://product/event/show?id=5&name=Springfest");
        // Waits until the first banner shows before measuring.
        assertTrue(AppCalls.showsSoon(page, "Tea set"));

        View first = AppCalls.withText(page.getWindow().getDecorView(), "Tea set");
        View second = AppCalls.withText(page.getWindow().getDecorView(), "Mug");
        int[] a = new int[2], b = new int[2];
        first.getLocationOnScreen(a);
        second.getLocationOnScreen(b);
        // Equal top edges put both banners in the same row.
        assertEquals(a[1], b[1]);
        // The second banner starts at or after the first banner's right edge, so they do not
        // overlap.
        assertTrue(b[0] >= a[0] + first.getWidth());
        // The second banner's right edge stays inside the window's width.
        assertTrue(b[0] + second.getWidth() <= page.getWindow().getDecorView().getWidth());
    }
}
