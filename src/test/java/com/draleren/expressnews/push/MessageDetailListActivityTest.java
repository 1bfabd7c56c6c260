/*
 * Signs up a user and saves the session. It stores two messages in group like_fav for that user,
 * one of type like and one of type fav. It opens the list with the type extra like_fav and waits
 * for both titles. It then taps 全部 to open the filter popup, picks 收藏, and waits for the like to
 * leave the list.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.UserProfile;
import com.draleren.expressnews.user.UserSession;
import server.AppCalls;
import server.BackendServer;

/**
 * The message centre's "likes and saves" list shows the signed-in user's messages of that group; the title's filter
 * 收藏 reloads it with the saves only.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailListActivityTest {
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
    public void favouritesPickListsTheSavesOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserProfile user = AppCalls.signUp(context, "liked");
        // The messages are stored under this user's id, and the session is saved before the list
        // opens and asks for its messages.
        UserSession.saveLoginUser(user, context);
        // The like message has the larger publishedTime of the two.
        AppCalls.add(server.store(), "messages", "{id:'801',userId:'" + user.getId()
                + "',group:'like_fav',type:'like',title:'Orla liked your post',content:'Quokka post',publishedTime:1700000009000}");
        AppCalls.add(server.store(), "messages", "{id:'802',userId:'" + user.getId()
                + "',group:'like_fav',type:'fav',title:'Orla saved your post',content:'Quokka post',publishedTime:1700000008000}");
        // The "type" extra carries the same string as the messages' group field.
        Intent likes = new Intent(context, MessageDetailListActivity.class).putExtra("type", "like_fav");
        Activity list = Robolectric.buildActivity(MessageDetailListActivity.class, likes).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(AppCalls.showsSoon(list, "Orla liked") && AppCalls.showsSoon(list, "Orla saved"));

        AppCalls.tap(root, "全部");
        // Tapping 全部 opens a popup window. The test reads it from the application shadow's latest
        // popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppCalls.withText(menu, "收藏").performClick();
        // The reload replaces the list asynchronously. Waiting for the like to leave first stops
        // the next check from passing on the old list.
        AppCalls.until(() -> !AppCalls.shows(root, "Orla liked"));
        assertTrue(AppCalls.showsSoon(list, "Orla saved"));
        assertFalse(AppCalls.shows(root, "Orla liked"));
    }
}
