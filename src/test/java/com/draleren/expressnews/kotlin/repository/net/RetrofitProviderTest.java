/*
 * The first test builds PushApi from RetrofitProvider's restful Retrofit with the provider's
 * custom Gson. It saves notification settings and reads them back, running each suspend call with
 * runBlocking. The second test observes the LiveData from ApiPushDataManager and pumps the main
 * looper until a Success or Error arrives. It then checks both the emitted sequence and the stored
 * record. Each test writes its own android_id, so their server records stay apart by udid.
 */
package com.draleren.expressnews.kotlin.repository.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.LiveData;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.ApiPushDataManager;
import com.google.gson.JsonObject;
import com.draleren.expressnews.kotlin.repository.net.api.PushApi;
import com.mb.library.app.App;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import pushset.PushSetModel;
import retrofit2.converter.gson.GsonConverterFactory;
import server.AppCalls;
import server.BackendServer;

/**
 * REST calls through the app's own Retrofit interfaces and RetrofitProvider's restful Retrofit (header interceptor
 * included) reach stubs/server: PushApi's settings come back parsed into the app's model; ApiPushDataManager's
 * hot-deal switch (BaseViewModel.load) reports Loading then Success and the server keeps it. RetrofitProvider keeps
 * its Retrofit once built, so one server serves the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitProviderTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = AppCalls.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void savedNotificationSettingsComeBackAsPushSetModel() throws Exception {
        // The device id the header interceptor sends as x-dm-udid.
        Settings.System.putString(App.getInstance().getContentResolver(), "android_id", "9774d56d682e549c");
        // createCustomGson supplies the converter's Gson, so ApiResponse and PushSetModel are
        // parsed by the provider's own rules.
        PushApi api = RetrofitProvider.INSTANCE.getRetrofit(true, false,
                GsonConverterFactory.create(RetrofitProvider.INSTANCE.createCustomGson()), null).create(PushApi.class);

        Map<String, Object> change = new HashMap<>();
        change.put("allowHotDealNotification", false);
        change.put("hotDealNotificationExcludedCategoryIds", Arrays.asList("3", "7"));
        // runBlocking on EmptyCoroutineContext runs the suspend interface method on this thread;
        // the lambda passes on the continuation that Kotlin adds as the last parameter.
        ApiResponse<Object> saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.updateNotificationSettings(change, continuation));
        // The response's error text is the assertion message, so a failure shows why the call was
        // refused.
        assertTrue(saved.getError(), saved.isSuccess());

        ApiResponse<PushSetModel> read = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.getNotificationSettings(continuation));
        assertTrue(read.getError(), read.isSuccess());
        PushSetModel settings = read.getData();
        // Kept per device: the udid the header interceptor sent.
        assertEquals("9774d56d682e549c", settings.getUdid());
        assertFalse(settings.getAllowHotDealNotification());
        // allowSystemNotification was not in the change, yet it must read true, so a partial
        // update leaves it untouched at true.
        assertTrue(settings.getAllowSystemNotification());
        assertEquals(Arrays.asList("3", "7"), settings.getHotDealNotificationExcludedCategoryIds());
    }

    @Test
    public void hotDealSwitchThroughTheViewModelReachesTheServer() throws Exception {
        Settings.System.putString(App.getInstance().getContentResolver(), "android_id", "5f0c4e1a2b3c4d5e");
        // Passes "no" as the hot-deal switch state; the stored record is expected to hold
        // allowHotDealNotification false.
        LiveData<LoadResult<Object>> result = new ApiPushDataManager().observeHotDealPushState("no");
        List<LoadResult<Object>> seen = new ArrayList<>();
        result.observeForever(seen::add);
        // Runs at most 200 rounds of idling the main looper and then sleeping 20 ms, at least 4 s
        // in all, for the background request to post its final state; the loop stops early on
        // Success or Error.
        for (int i = 0; i < 200 && !(last(seen) instanceof LoadResult.Success || last(seen) instanceof LoadResult.Error); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The first value delivered must be Loading, which shows the state passed through Loading
        // before the result.
        assertTrue(seen.get(0) instanceof LoadResult.Loading);
        // String.valueOf of the last value is the message, so a failure shows the Error or the
        // null that arrived instead.
        assertTrue(String.valueOf(last(seen)), last(seen) instanceof LoadResult.Success);
        // The record is looked up by the udid written to android_id above.
        JsonObject stored = server.store().find("notificationSettings", "udid", "5f0c4e1a2b3c4d5e");
        assertFalse(stored.get("allowHotDealNotification").getAsBoolean());
    }

    private static LoadResult<Object> last(List<LoadResult<Object>> seen) {
        // Returns null for an empty list, so the loop's instanceof checks work before anything has
        // been emitted.
        return seen.isEmpty() ? null : seen.get(seen.size() - 1);
    }
}
