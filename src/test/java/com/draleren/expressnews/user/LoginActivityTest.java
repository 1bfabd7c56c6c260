/*
 * Drives sign-in end to end under Robolectric, against a backend server that is started before
 * each test and stopped after it. The first test registers an account through the request layer
 * and follows the router's signin link to the login screen. It then fills in and submits the form,
 * and polls the main looper until the screen finishes with RESULT_OK and the session reports a
 * logged-in user. The second test hands an empty third-party login record to the helper and
 * expects a toast while the login state stays false.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mb.library.utils.RsaEncryptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import app.deeplink.DeepLinkRouter;
import ca.com.belvonor.android.R;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import net.ApiCallback;
import request.ApiRequest;
import request.FilterCache;
import request.RequestCallback;
import request.RequestTask;
import scheme.Scheme;
import server.AppCalls;
import server.BackendServer;
import state.LoginStateHolder;

/** The router's "signin" host opens the login screen; a registered account signs in against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Each test gets a fresh server from start, and stop shuts it down.
     */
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
    public void signInWithEmailAndPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject account = new JSONObject();
        account.put("name", "ann");
        account.put("email", "ann@mail.example");
        // The register call receives the password already passed through RsaEncryptor, whereas the
        // login form below is given the plain text.
        account.put("password", RsaEncryptor.encryptPassword("secret1"));
        // Registration goes through send, which fails the test unless the reply is a success, so
        // the login below always runs against an existing account.
        send(new ApiRequest(context, "user/register", account, null));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Scheme scheme = new Scheme();
        scheme.scheme = "belvonor://signin";
        // The router is expected to start the login screen for a result.
        // getNextStartedActivityForResult reads that launch, and the same intent builds the screen
        // so its extras reach it.
        DeepLinkRouter.handleScheme(host, scheme, null, null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.login_email)).setText("ann@mail.example");
        ((EditTextWithDeleteButton) login.findViewById(R.id.login_password)).getEditText().setText("secret1");
        ((CheckBox) login.findViewById(R.id.check_terms)).setChecked(true);
        // Checking the precondition first means the final isLoggedIn assertion can only pass
        // because of this login.
        assertFalse(UserSession.isLoggedIn());
        login.findViewById(R.id.login_btn).performClick();
        // The reply arrives off the main thread, so each round advances the main looper by 100 ms
        // and sleeps 50 ms of real time. At most 200 rounds run, about 20 s of looper time and 10
        // s of wall time, and the loop exits early once the screen finishes.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(login.isFinishing());
        // The result code shows the screen closed as a success rather than as a cancel.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserSession.isLoggedIn());
    }

    /** A social sign-in the server refuses leaves the app signed out. */
    @Test
    public void refusedSocialSignInLeavesTheAppSignedOut() throws Exception {
        // Resetting the shared login state first makes the final false reflect this run only.
        LoginStateHolder.setLoggedIn(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper(login, login);
        // An empty ThirdPartyLoginInfo carries no social credentials, so the server is expected to
        // refuse it.
        helper.loginInfo = new ThirdPartyLoginInfo();
        helper.loadLocalUserInfo();
        // The toast is the visible sign of the refusal, so the test waits for one to appear.
        AppCalls.until(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getLatestToast() != null);
        assertFalse(LoginStateHolder.isLoggedIn());
    }

    /**
     * Sends one ApiRequest and blocks until it ends. The callbacks turn RequestTask's asynchronous
     * reply into a CompletableFuture, and AppCalls.await waits on it, so a failure surfaces as the
     * future's exception.
     */
    private static void send(ApiRequest request) throws Exception {
        CompletableFuture<FilterCache> reply = new CompletableFuture<>();
        new RequestTask(null, new RequestCallback() {
            @Override
            public void onResponse(FilterCache response, ApiCallback callback) {
                reply.complete(response);
            }

            @Override
            public void onFailure(ApiRequest r, Exception exception, ApiCallback callback) {
                reply.completeExceptionally(exception);
            }

            // Progress reports are ignored; only the final response or the failure completes the
            // future.
            @Override
            public void onProgress(ApiRequest r, float progress, ApiCallback callback) {
            }
        }, request, null);
        // The reply must report success, so a refused request fails the calling test here.
        assertTrue(AppCalls.await(reply).isSuccess());
    }
}
