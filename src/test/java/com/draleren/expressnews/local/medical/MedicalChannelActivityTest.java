package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.deeplink.DeepLinkRouter;
import server.BackendServer;
import server.Store;

/** A beauty channel link opens the medical channel home of that city. */
@RunWith(RobolectricTestRunner.class)
public class MedicalChannelActivityTest {
    private BackendServer server;
    private Store store;

    @Before
    public void start() {
        store = new Store(null, null);
        server = BackendServer.start(0, store);
        System.setProperty("belvonor.server", server.baseUrl());
        add("cities", "{id:'1',cityId:'1',name:'多伦多',nameEn:'Toronto',status:'opened',url:'toronto'}");
    }

    @After
    public void stop() {
        System.clearProperty("belvonor.server");
        server.stop();
    }

    private void add(String list, String json) {
        store.add(list, JsonParser.parseString(json).getAsJsonObject());
    }

    /** Opens the link the way the app does and lets the screen load from the server. */
    private Activity open(String link) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openSchemeUrlSimple(from, link);
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return screen;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void beautyChannelLinkShowsTheChannel() throws Exception {
        add("localChannels", "{cityId:'1',type:'cosmetics',name:'Beauty'}");
        Activity screen = open("belvonor://local/channel/main?type=cosmetics&cityId=1");
        assertEquals(MedicalChannelActivity.class, screen.getClass());
        assertTrue(shows(screen.getWindow().getDecorView(), "Beauty"));
    }
}
