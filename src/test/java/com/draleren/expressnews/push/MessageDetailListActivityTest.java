package com.draleren.expressnews.push;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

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

/** P2: the message centre's "likes and saves" list shows the signed-in user's messages of that group. */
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
    public void likesListShowsTheUsersLikeMessages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserProfile user = AppCalls.signUp(context, "liked");
        UserSession.saveLoginUser(user, context);
        AppCalls.add(server.store(), "messages", "{id:'801',userId:'" + user.getId()
                + "',group:'like_fav',type:'like',title:'Orla liked your post',content:'Quokka post',publishedTime:1700000009000}");
        Intent likes = new Intent(context, MessageDetailListActivity.class).putExtra("type", "like_fav");
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(MessageDetailListActivity.class, likes).setup().get(), "Orla liked"));
    }
}
