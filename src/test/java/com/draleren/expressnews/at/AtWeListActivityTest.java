/*
 * Stores one topic before each test and launches AtWeListActivity through Robolectric's full setup
 * lifecycle. It then waits for the topic's title to appear in the window's view tree, because the
 * title arrives from the server after the screen opens.
 */
package com.draleren.expressnews.at;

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

/** The share-topic list asks for the topics on open and lists the stored topics' titles. */
@RunWith(RobolectricTestRunner.class)
public class AtWeListActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        JsonObject topic = new JsonObject();
        topic.addProperty("id", "6601");
        topic.addProperty("title", "Larkspur Picnic Week");
        server.store().add("topics", topic);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void listsTheStoredTopics() throws Exception {
        View root = Robolectric.buildActivity(AtWeListActivity.class).setup().get().getWindow().getDecorView();
        // until repeats the check for a while, and the assert afterwards fails the test if the
        // title never showed.
        AppCalls.until(() -> AppCalls.shows(root, "Larkspur Picnic Week"));
        assertTrue(AppCalls.shows(root, "Larkspur Picnic Week"));
    }
}
