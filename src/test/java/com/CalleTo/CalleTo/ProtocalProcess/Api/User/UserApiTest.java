/*
 * Exercises UserApi against a BackendServer that is started fresh for each test and stopped after
 * it. The register and signIn helpers build LoginParams with an RsaEncryptor-encrypted password
 * and block on AppCalls.call. A successful sign-in's token is written to SettingsStore before
 * getUserInfo and logout run. One test passes a raw ApiCallback instead, to record which thread
 * receives the reply.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.mb.library.utils.RsaEncryptor;

import net.ApiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

import app.model.UserProfile;
import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/**
 * The app's account API (legacy commands, password RSA-encrypted with the server's key) against stubs/server:
 * register, sign in, read the profile; a wrong password and an ended session are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    private BackendServer server;
    private Context context;
    private UserApi api;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        api = new UserApi(context);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void registerSignInAndReadTheProfile() throws Exception {
        LoginResponse registered = register("ann", "ann@mail.example", "s3cret");
        // Passing getTips as the assert message puts the server's own explanation into the failure
        // output when registration fails.
        assertTrue(registered.getTips(), registered.isSuccess());
        UserProfile created = registered.getResponseData().getUserInfo();
        assertEquals("ann", created.getName());

        LoginResponse signedIn = signIn("ann@mail.example", "s3cret");
        assertTrue(signedIn.getTips(), signedIn.isSuccess());
        // saveTokenIfValid has to run before getUserInfo, and the next assert shows it writes the
        // response's token into SettingsStore.
        signedIn.saveTokenIfValid(context);
        assertEquals(signedIn.getResponseData().getToken(), SettingsStore.getToken(context));

        UserInfoResponse info = AppCalls.call(callback -> api.getUserInfo(callback, null));
        assertTrue(info.getTips(), info.isSuccess());
        UserProfile profile = info.getResponseData().getUserInfo();
        assertEquals(created.getId(), profile.getId());
        assertEquals("ann", profile.getName());
        assertEquals("ann@mail.example", profile.getEmail());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertTrue(register("bo", "bo@mail.example", "right-one").isSuccess());
        LoginResponse refused = signIn("bo@mail.example", "wrong-one");
        assertFalse(refused.isSuccess());
        // Besides failing, the refusal carries result code 1002, which the test pins exactly.
        assertEquals(1002, refused.getResultCode());
        // Calling saveTokenIfValid on a refused reply has to leave the stored token empty, as the
        // following assert requires.
        refused.saveTokenIfValid(context);
        assertEquals("", SettingsStore.getToken(context));
    }

    @Test
    public void profileIsRefusedOnceSignedOut() throws Exception {
        register("cy", "cy@mail.example", "pw-cy");
        // The token saved here is the session that logout ends, so the later getUserInfo must fail
        // with a nonzero result code.
        signIn("cy@mail.example", "pw-cy").saveTokenIfValid(context);
        BaseBean out = AppCalls.call(callback -> api.logout(callback, null));
        assertTrue(out.getTips(), out.isSuccess());

        UserInfoResponse info = AppCalls.call(callback -> api.getUserInfo(callback, null));
        assertFalse(info.isSuccess());
        assertNotEquals(0, info.getResultCode());
    }

    private LoginResponse register(String name, String email, String password) throws Exception {
        UserApi.LoginParams params = new UserApi.LoginParams();
        params.setName(name);
        params.setEmail(email);
        // The params carry the encrypted form of the password, not the plain text.
        params.setPassword(RsaEncryptor.encryptPassword(password));
        params.setNewsletter("0");
        return AppCalls.call(callback -> api.register(params, callback, null));
    }

    /** A reply reaches its callback on the main thread, where the screens build their UI from it. */
    @Test
    public void replyArrivesOnTheMainThread() throws Exception {
        UserApi.LoginParams params = new UserApi.LoginParams();
        params.setName("cy");
        params.setEmail("cy@mail.example");
        params.setPassword(RsaEncryptor.encryptPassword("s3cret"));
        // The future captures whichever Looper is current when the callback runs, and onError
        // completes it exceptionally, so a failed request surfaces its error code instead of a
        // looper.
        CompletableFuture<Looper> thread = new CompletableFuture<>();
        api.register(params, new ApiCallback() {
            @Override
            public void onResult(Object result, Object tag) {
                thread.complete(Looper.myLooper());
            }

            @Override
            public void onError(Object code, Object tag) {
                thread.completeExceptionally(new AssertionError("request failed, code " + code));
            }

            @Override
            public void onProgress(float progress) {
            }
        }, null);
        // AppCalls.await returns the Looper the future completed with, and matching the main
        // looper shows the callback ran on the main thread.
        assertSame(Looper.getMainLooper(), AppCalls.await(thread));
    }

    private LoginResponse signIn(String email, String password) throws Exception {
        UserApi.LoginParams params = new UserApi.LoginParams();
        params.setEmail(email);
        params.setPassword(RsaEncryptor.encryptPassword(password));
        params.setBindUser("0");
        // Unlike register, signIn sets bindUser to "0" and sends no name or newsletter value.
        return AppCalls.call(callback -> api.login(params, callback, null));
    }
}
