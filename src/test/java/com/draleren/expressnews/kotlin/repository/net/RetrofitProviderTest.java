package com.draleren.expressnews.kotlin.repository.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.draleren.expressnews.kotlin.repository.net.api.PushApi;
import com.mb.library.app.App;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import pushset.PushSetModel;
import retrofit2.converter.gson.GsonConverterFactory;
import server.BackendServer;
import server.Store;

/**
 * A REST call through the app's own Retrofit interface (PushApi) and RetrofitProvider's restful Retrofit (header
 * interceptor included) reaches stubs/server and comes back parsed into the app's model. RetrofitProvider keeps
 * its Retrofit once built, so one server serves the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitProviderTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = BackendServer.start(0, new Store(null, null));
        System.setProperty("belvonor.server", server.baseUrl());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("belvonor.server");
        server.stop();
    }

    @Test
    public void savedNotificationSettingsComeBackAsPushSetModel() throws Exception {
        // The device id the header interceptor sends as x-dm-udid.
        Settings.System.putString(App.getInstance().getContentResolver(), "android_id", "9774d56d682e549c");
        PushApi api = RetrofitProvider.INSTANCE.getRetrofit(true, false,
                GsonConverterFactory.create(RetrofitProvider.INSTANCE.createCustomGson()), null).create(PushApi.class);

        Map<String, Object> change = new HashMap<>();
        change.put("allowHotDealNotification", false);
        change.put("hotDealNotificationExcludedCategoryIds", Arrays.asList("3", "7"));
        ApiResponse<Object> saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.updateNotificationSettings(change, continuation));
        assertTrue(saved.getError(), saved.isSuccess());

        ApiResponse<PushSetModel> read = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.getNotificationSettings(continuation));
        assertTrue(read.getError(), read.isSuccess());
        PushSetModel settings = read.getData();
        // Kept per device: the udid the header interceptor sent.
        assertEquals("9774d56d682e549c", settings.getUdid());
        assertFalse(settings.getAllowHotDealNotification());
        assertTrue(settings.getAllowSystemNotification());
        assertEquals(Arrays.asList("3", "7"), settings.getHotDealNotificationExcludedCategoryIds());
    }
}
