/*
 * Signs up a user, then walks UserApi's phone-binding steps. getVerificationImage creates a slider
 * puzzle, and verifyImage with the piece position sends a code. verifyAuthCode exchanges that code
 * for an SMS access token, and bindAccount uses the token to attach the phone. The puzzle's x and
 * the sent code are read straight from the server's store.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/**
 * A phone bound to the account through the app's UserApi: the slider puzzle solved, the code (kept by the stand-in
 * instead of a text message) verified, and the phone bound with the proof; a misplaced piece is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPhoneBindTest {
    private BackendServer server;
    private Context context;
    private UserApi api;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        api = new UserApi(context);
        // signUp runs first so that bindAccount has a signed-up user whose mobile it can set.
        AppCalls.signUp(context, "caller");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void puzzleCodeAndBinding() throws Exception {
        VerificationImageResult puzzle = AppCalls.call(cb -> api.getVerificationImage("1", "5550100", "bind", cb, null));
        assertTrue(puzzle.getTips(), puzzle.isSuccess());
        assertFalse(puzzle.getResponseData().getBigImage().isEmpty());
        // The store keys the puzzle by country code and number joined, so a request for "1" and
        // "5550100" is found under "15550100".
        int x = server.store().find("captchas", "phone", "15550100").get("x").getAsInt();
        // Passing x + 2 puts the piece 2 off the stored x and must still succeed, while
        // misplacedPieceIsRefused shows that x + 40 is refused.
        SendAuthCodeResult sent = AppCalls.call(cb -> api.verifyImage("1", "5550100", "bind", x + 2, cb, null));
        assertTrue(sent.getTips(), sent.isSuccess());

        String code = server.store().find("authCodes", "phone", "15550100").get("code").getAsString();
        SendAuthCodeResult verified = AppCalls.call(cb -> api.verifyAuthCode("1", "5550100", code, cb, null));
        String proof = verified.getResponseData().getSmsAccessToken();
        // The phone goes in with type "mobile" and the SMS proof token, with the remaining
        // arguments left null.
        UserInfoResponse bound = AppCalls.call(cb -> api.bindAccount("5550100", "mobile", null, null, null, proof, cb, null));
        assertTrue(bound.getTips(), bound.isSuccess());
        assertEquals("5550100", bound.getResponseData().getUserInfo().getMobile());
    }

    @Test
    public void misplacedPieceIsRefused() throws Exception {
        AppCalls.call(cb -> api.getVerificationImage("1", "5550101", "bind", cb, null));
        int x = server.store().find("captchas", "phone", "15550101").get("x").getAsInt();
        SendAuthCodeResult refused = AppCalls.call(cb -> api.verifyImage("1", "5550101", "bind", x + 40, cb, null));
        assertFalse(refused.isSuccess());
    }
}
