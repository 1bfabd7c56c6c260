package com.draleren.expressnews.rank.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.deeplink.DeepLinkRouter;
import server.AppCalls;
import server.BackendServer;

/** R4b: the hot-comments link opens the rank pager, whose hot-comments wall lists the stored best comments. */
@RunWith(RobolectricTestRunner.class)
public class HotCommentsWallTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        for (String id : new String[]{"7001", "7002"}) {
            server.store().add("comments", JsonParser.parseString("{\"id\":\"" + id + "\",\"resType\":\"deal\",\"resId\":\"201\","
                    + "\"msg\":\"review " + id + "\",\"time\":1700000005000,\"best\":true}").getAsJsonObject());
        }
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void wallListsTheStoredBestComments() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://hotcomments/show");
        Intent next = shadowOf(from).getNextStartedActivity();
        View rank = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get().getWindow().getDecorView();
        AppCalls.until(() -> wall(rank) != null && wall(rank).getAdapter().getItemCount() >= 2);
        assertEquals(2, wall(rank).getAdapter().getItemCount());
    }

    private static RecyclerView wall(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HotCommentsWallAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = wall(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
