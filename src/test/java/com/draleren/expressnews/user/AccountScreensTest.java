package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mb.library.ui.widget.EditTextWithDeleteButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.UserProfile;
import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** Register, forgot password and account settings on the start's phone screen: each field and button stands on screen and does its part. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        AppCalls.userApi();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    /** Register: email, name and password typed in, terms checked, the register button stores the account. */
    @Test
    public void registerButtonStoresTheAccount() throws Exception {
        QRegisterActivity screen = Robolectric.buildActivity(QRegisterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) onScreen(screen.findViewById(R.id.login_email))).setText("cyrano@mail.example");
        ((EditTextWithDeleteButton) onScreen(screen.findViewById(R.id.login_user_name))).getEditText().setText("CyranoBerg");
        ((EditTextWithDeleteButton) onScreen(screen.findViewById(R.id.login_password))).getEditText().setText("Secret99pass");
        onScreen(screen.findViewById(R.id.check_terms)).performClick();
        AppCalls.tap(screen.getWindow().getDecorView(), screen.getString(R.string.user_register_btn_str));
        AppCalls.until(screen::isFinishing);
        assertEquals("CyranoBerg", server.store().findIgnoreCase("users", "email", "cyrano@mail.example").get("name").getAsString());
    }

    /** Forgot password: the typed email gets its reset mail from the send button. */
    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        AppCalls.signUp(RuntimeEnvironment.getApplication(), "ann");
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) onScreen(screen.findViewById(R.id.login_email))).setText("ann@mail.example");
        AppCalls.tap(screen.getWindow().getDecorView(), ((TextView) onScreen(screen.findViewById(R.id.find_btn))).getText().toString());
        AppCalls.until(() -> server.store().list("passwordResets").size() > 0);
        assertEquals(1, server.store().list("passwordResets").size());
    }

    /** Account settings: the email row shows the signed-in email; the nickname row opens the nickname editor. */
    @Test
    public void accountSettingsShowTheEmailAndOpenTheNicknameEditor() throws Exception {
        signIn("ann");
        UserCenterActivity screen = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(screen, "ann@mail.example"));
        onScreen(screen.findViewById(R.id.account_text));
        AppCalls.tap(screen.getWindow().getDecorView(), screen.getString(R.string.account_nickname));
        assertEquals(EditNicknameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Account removal (from account settings): confirmed in its dialog, the account goes and the success page shows. */
    @Test
    public void removalConfirmedShowsTheSuccessPage() throws Exception {
        String id = signIn("bo");
        RemoveAccountActivity screen = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppCalls.tap(screen.getWindow().getDecorView(), screen.getString(R.string.control_remove_account));
        AppCalls.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.belvonor_user_set_des));
        assertTrue(AppCalls.showsSoon(screen, screen.getString(R.string.account_removed)));
        onScreen(screen.findViewById(R.id.layout_remove_account_success));
        assertNull(server.store().find("users", "id", id));
    }

    private String signIn(String name) throws Exception {
        UserProfile user = AppCalls.signUp(RuntimeEnvironment.getApplication(), name);
        UserSession.saveLoginUser(user);
        return user.getId();
    }

    /** The view, after asserting that it stands on screen: shown, with a non-empty rectangle inside the window. */
    private static View onScreen(View v) {
        Rect seen = new Rect();
        assertTrue(v + " is not on screen", v.isShown() && v.getGlobalVisibleRect(seen) && !seen.isEmpty());
        return v;
    }
}
