/*
 * Sends legacy commands through the app's ApiRequest and RequestTask to a local backend and checks
 * the replies. raw wraps a RequestTask in a RequestCallback that completes a future. It waits with
 * AppCalls.await while the main looper runs, and returns the reply body as UTF-8 text. send parses
 * that text into a BaseBean. One test checks that a wrong password is refused; the other checks
 * that user/info succeeds only while a login token is kept in SettingsStore.
 */
package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.alibaba.fastjson.JSON;
import com.mb.library.utils.RsaEncryptor;

import net.ApiCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/** A legacy command built and sent by the app's request classes reaches stubs/server (base from belvonor.server). */
@RunWith(RobolectricTestRunner.class)
public class LegacyCommandTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void registerThenWrongPasswordIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BaseBean reg = send(new ApiRequest(context, "user/register",
                account("ann", "ann@mail.example", "p1"), "reg"));
        assertTrue(reg.getTips(), reg.isSuccess());
        BaseBean bad = send(new ApiRequest(context, "user/login",
                account(null, "ann@mail.example", "p2"), "login"));
        // A refusal arrives as a normal reply with a nonzero result code, and getResult() carries
        // the same code.
        assertNotEquals(0, bad.getResultCode());
        assertEquals(bad.getResultCode(), bad.getResult().getCode());
    }

    @Test
    public void theStoredLoginTokenTravelsInTheHead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        send(new ApiRequest(context, "user/register",
                account("bo", "bo@mail.example", "p1"), null));
        // raw rather than send, so that the token can be read from responseData.token of the whole
        // body.
        String login = raw(new ApiRequest(context, "user/login",
                account(null, "bo@mail.example", "p1"), null));
        // Keeps the token where the app keeps it; with it stored, user/info is accepted.
        SettingsStore.save(context, JSON.parseObject(login).getJSONObject("responseData").getString("token"));
        assertTrue(send(new ApiRequest(context, "user/info", new JSONObject(), null)).isSuccess());
        // With the stored token emptied, the same user/info call is refused with a nonzero code.
        SettingsStore.save(context, "");
        assertNotEquals(0, send(new ApiRequest(context, "user/info", new JSONObject(), null)).getResultCode());
    }

    /** commandInfo of user/register or user/login; the password RSA-encrypted as the app sends it. */
    private static JSONObject account(String name, String email, String password) throws Exception {
        JSONObject info = new JSONObject();
        // Login passes null for name, so its commandInfo holds only email and password.
        if (name != null) info.put("name", name);
        info.put("email", email);
        // The server refuses a password that isn't encrypted with its key, so the app's
        // RsaEncryptor is used here too.
        info.put("password", RsaEncryptor.encryptPassword(password));
        return info;
    }

    private static BaseBean send(ApiRequest request) throws Exception {
        return JSON.parseObject(raw(request), BaseBean.class);
    }

    private static String raw(ApiRequest request) throws Exception {
        CompletableFuture<FilterCache> reply = new CompletableFuture<>();
        // Nothing more is called on the task, so building it is what sends the request; the reply
        // comes back only through this callback.
        new RequestTask(null, new RequestCallback() {
            @Override
            public void onResponse(FilterCache response, ApiCallback callback) {
                reply.complete(response);
            }

            @Override
            public void onFailure(ApiRequest r, Exception exception, ApiCallback callback) {
                // A failed request completes the future exceptionally, so await rethrows it and
                // the test fails there instead of timing out.
                reply.completeExceptionally(exception);
            }

            @Override
            public void onProgress(ApiRequest r, float progress, ApiCallback callback) {
            }
        }, request, null);
        FilterCache cache = AppCalls.await(reply);
        // Checks that the transport succeeded; whether the command itself succeeded is left to the
        // caller through resultCode.
        assertTrue(cache.isSuccess());
        return new String(cache.getData(), StandardCharsets.UTF_8);
    }
}
