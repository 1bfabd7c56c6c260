package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;
import server.BackendServer;

/** G1-G2: the guide home hosts the guide centre, whose Recommend tab lists the stored published articles. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuideActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        JsonObject channel = new JsonObject();
        channel.addProperty("id", "7001");
        channel.addProperty("name", "Glimmerfen Travel");
        server.store().add("channelCategories", channel);
        JsonObject article = new JsonObject();
        article.addProperty("id", "9101");
        article.addProperty("title", "Quindle Harbor Walking Guide");
        article.addProperty("state", "published");
        article.addProperty("channelCategoryId", "7001");
        server.store().add("articles", article);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void recommendTabListsTheStoredArticles() throws Exception {
        View root = Robolectric.buildActivity(ShoppingGuideActivity.class).setup().get().getWindow().getDecorView();
        AppCalls.until(() -> AppCalls.shows(root, "Quindle Harbor Walking Guide"));
        assertTrue(AppCalls.shows(root, "推荐"));
        assertTrue(AppCalls.shows(root, "Quindle Harbor Walking Guide"));
    }
}
