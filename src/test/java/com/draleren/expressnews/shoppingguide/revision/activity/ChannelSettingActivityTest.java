/*
 * Checks ChannelSettingActivity against a backend seeded with two channels before each test,
 * reading the activity's adapter and recyclerView fields directly. Each test waits until the
 * adapter holds both channels before acting. Moving the second channel to the top and pressing
 * back writes the order to channelChoices; a second activity built after that write shows the
 * saved order.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;
import server.BackendServer;

/** The guide channel settings list the stored channels; a channel moved up is saved and shown first next time. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        for (String name : new String[]{"Glimmerfen Travel", "Pebblewick Kitchen"}) {
            JsonObject channel = new JsonObject();
            // Ids come from the current list size, so the first channel gets 7001 + 0 = 7001 and
            // the second 7001 + 1 = 7002.
            channel.addProperty("id", String.valueOf(7001 + server.store().list("channelCategories").size()));
            channel.addProperty("name", name);
            server.store().add("channelCategories", channel);
        }
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void listsTheStoredChannels() throws Exception {
        ChannelSettingActivity settings = Robolectric.buildActivity(ChannelSettingActivity.class).setup().get();
        AppCalls.until(() -> settings.adapter.getItemCount() >= 2);
        // The wait allows two or more, while the assert needs exactly two, so an extra row fails.
        assertEquals(2, settings.adapter.getItemCount());
    }

    @Test
    public void aMovedChannelIsSavedInItsNewPlace() throws Exception {
        ChannelSettingActivity settings = Robolectric.buildActivity(ChannelSettingActivity.class).setup().get();
        AppCalls.until(() -> settings.adapter.getItemCount() >= 2);
        // Moves Pebblewick Kitchen, added second, from position 1 to 0; the back press then saves,
        // and the wait on channelChoices ensures the save lands before the next activity loads.
        settings.adapter.onMoveItem(1, 0);
        settings.onBackPressed();
        AppCalls.until(() -> !server.store().list("channelChoices").isEmpty());
        ChannelSettingActivity again = Robolectric.buildActivity(ChannelSettingActivity.class).setup().get();
        AppCalls.until(() -> again.adapter.getItemCount() >= 2);
        assertTrue(AppCalls.shows(again.recyclerView.getChildAt(0), "Pebblewick Kitchen"));
    }
}
