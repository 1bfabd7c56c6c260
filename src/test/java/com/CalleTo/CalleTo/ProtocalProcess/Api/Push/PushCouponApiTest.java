/*
 * Signs up a user and seeds two coupons for that user in the backend store, then drives
 * PushCouponApi through AppCalls.call. AppCalls.call hands each lambda a callback and returns the
 * response that callback receives. The test lists coupons by status, deletes coupon 1, lists the
 * deleted ones, empties the list, and finally counts what the store still holds.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.UserProfile;
import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/** The user's prize coupons through the app's PushCouponApi: valid and expired ones, deleted, then emptied. */
@RunWith(RobolectricTestRunner.class)
public class PushCouponApiTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        UserProfile me = AppCalls.signUp(context, "winner");
        // 86_400_000 ms is one day, so index 0 becomes coupon id "1" expiring tomorrow (valid) and
        // index 1 becomes id "2" that expired yesterday.
        long[] expiries = {System.currentTimeMillis() + 86_400_000L, System.currentTimeMillis() - 86_400_000L};
        for (int i = 0; i < expiries.length; i++) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", String.valueOf(i + 1));
            coupon.addProperty("userId", me.getId());
            coupon.addProperty("title", "coupon " + (i + 1));
            coupon.addProperty("expireTime", expiries[i]);
            server.store().add("coupons", coupon);
        }
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void listDeleteAndEmpty() throws Exception {
        PushCouponApi api = new PushCouponApi(context);
        CouponListResponse valid = AppCalls.call(cb -> api.getCouponList("1", "10", "Valid", cb, null));
        assertEquals(1, valid.getResponseData().getCoupons().size());
        CouponListResponse expired = AppCalls.call(cb -> api.getCouponList("1", "10", "Expired", cb, null));
        // Only coupon "2" has a past expiry, so the expired list's first entry has to be that
        // coupon.
        assertEquals("2", expired.getResponseData().getCoupons().get(0).getId());

        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(1);
        AppCalls.call(cb -> api.batchDeleteCoupons(ids, cb, null));
        CouponListResponse deleted = AppCalls.call(cb -> api.getCouponList("1", "10", "Deleted", cb, null));
        assertEquals(1, deleted.getResponseData().getCoupons().size());
        AppCalls.call(cb -> api.emptyCoupons(cb, null));
        // After coupon 1 is deleted and the list emptied, the store's coupons collection still
        // holds exactly one record, and this assert pins that count.
        assertEquals(1, server.store().list("coupons").size());
    }
}
