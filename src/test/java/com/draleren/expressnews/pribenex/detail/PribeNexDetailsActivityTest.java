package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.deeplink.DeepLinkRouter;
import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** A post link opens the post's page, which shows the post as the server has it. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexDetailsActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        AppCalls.forgetRestClient();
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void postLinkShowsThePostsAuthor() throws Exception {
        server.store().add("users", JsonParser.parseString("{\"id\":\"7\",\"name\":\"ann\"}").getAsJsonObject());
        server.store().add("posts", JsonParser.parseString("{\"id\":\"501\",\"userId\":\"7\",\"contentType\":\"post\","
                + "\"stateCode\":24,\"description\":\"my new shoes\"}").getAsJsonObject());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://pribenex/post/show?id=501");

        Intent next = shadowOf(from).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PribeNexDetailsActivity.class, next).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TextView author = detail.findViewById(R.id.user_name_on_title_bar);
        assertEquals("ann", author.getText().toString());
    }

    /** An elite (recommended) post offers its readers to reward the author. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void elitePostOffersReward() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'7',name:'ann'}");
        AppCalls.add(server.store(), "posts", "{id:'502',userId:'7',contentType:'post',stateCode:24,description:'my old boots'}");
        AppCalls.userApi();
        Activity detail = AppCalls.openLink("belvonor://pribenex/post/show?id=502");
        for (int i = 0; i < 100 && !AppCalls.shows(detail.getWindow().getDecorView(), "打赏"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(AppCalls.shows(detail.getWindow().getDecorView(), "打赏"));
    }
}
