package com.draleren.expressnews.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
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
import server.Store;

/** C1: a deal's comment link opens the comment list showing the server's comments on the deal. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0, new Store(null, null));
        System.setProperty("belvonor.server", server.baseUrl());
        AppCalls.forgetRestClient();
        JsonObject deal = new JsonObject();
        deal.addProperty("id", "4711");
        deal.addProperty("title", "Garden hose reel 40% off");
        server.store().add("deals", deal);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "77");
        comment.addProperty("resType", "deal");
        comment.addProperty("resId", "4711");
        comment.addProperty("msg", "Sturdy reel, easy to mount");
        comment.add("images", new JsonArray());
        comment.addProperty("time", String.valueOf(System.currentTimeMillis()));
        server.store().add("comments", comment);
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("belvonor.server");
        server.stop();
        AppCalls.forgetRestClient();
    }

    @Test
    public void commentLinkListsTheDealsComments() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://comment/list/show?type=deal&resId=4711");
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());

        View root = Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
        for (int i = 0; i < 100 && !shows(root, "Sturdy reel, easy to mount"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(root, "Sturdy reel, easy to mount"));
    }

    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
