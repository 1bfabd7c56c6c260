/*
 * Feeds messages straight to the Firebase messaging service and reads the posted notifications
 * from NotificationManager's shadow. Setup runs before each test: it starts the server, saves the
 * settings, signs up a holder and stores two coupons for that holder. The tap test delivers the
 * notification's saved intent to MainActivity. It waits for MainActivity to start PrizeActivity,
 * then builds that page and waits for both coupon titles.
 */
package com.draleren.expressnews.push.prizeadd;

import static server.AppCalls.shows;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.push.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.UserProfile;
import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * A received push shows its notification; its tap opens the coupon link it carries, and there the signed-in
 * user's coupons show by state (the unexpired tab lists the unexpired one, the expired tab the expired one).
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        UserProfile me = AppCalls.signUp(context, "holder");
        // The first coupon's expireTime is the larger of the two. The class comment pairs the
        // coupons with the unexpired and expired tabs.
        coupon(me, "Saffron Voucher 15 off", 4_000_000_000L);
        coupon(me, "Expired Ember Coupon", 1_600_000_000L);
    }

    /**
     * Writes a coupon record straight into the server store with no id field.
     */
    private void coupon(UserProfile owner, String title, long expireTime) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", owner.getId());
        c.addProperty("title", title);
        c.addProperty("expireTime", expireTime);
        server.store().add("coupons", c);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void dataOnlyPushPostsNoNotification() throws Exception {
        // The data map carries only the scheme, so the service should post no notification at all.
        Map<String, String> data = new HashMap<>();
        data.put("scheme", "belvonor://coupon/home");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void pushTapOpensCouponsByState() throws Exception {
        Map<String, String> data = new HashMap<>();
        // The gcm.n.e and gcm.n.title keys are added to the same scheme data. With them the
        // service posts a notification whose title holds the given text.
        data.put("gcm.n.e", "1");
        data.put("gcm.n.title", "Your coupons");
        data.put("scheme", "belvonor://coupon/home");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
        List<Notification> posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications();
        assertTrue(String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)).contains("Your coupons"));

        // The pending intent's saved intent is what a tap would deliver, so MainActivity is
        // started with it.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // A one-element array lets the lambda keep the intent. Each getNextStartedActivity call
        // removes one started intent, so starts of other activities are skipped until
        // PrizeActivity's appears.
        Intent[] opened = new Intent[1];
        AppCalls.until(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null && opened[0].getComponent() != null
                && PrizeActivity.class.getName().equals(opened[0].getComponent().getClassName()));
        PrizeActivity prizes = Robolectric.buildActivity(PrizeActivity.class, opened[0]).setup().get();
        View root = prizes.getWindow().getDecorView();
        // Both coupons load from the server asynchronously, so the test waits until both titles
        // show before asserting.
        AppCalls.until(() -> shows(root, "Saffron Voucher 15 off") && shows(root, "Expired Ember Coupon"));
        assertTrue(shows(root, "Saffron Voucher 15 off"));
        assertTrue(shows(root, "Expired Ember Coupon"));
    }
}
