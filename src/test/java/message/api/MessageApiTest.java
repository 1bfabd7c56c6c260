/*
 * Tests loading and read-marking of messages against a locally started backend. Setup starts the
 * server, signs up a user and writes three messages straight into the server's store: two in the
 * "like_fav" group and one in "comment". The test loads one group's list, reads the unread counts
 * from the group previews, marks that group read, then reloads and checks that only that group's
 * count changed. The server is stopped after each test so each one starts from a fresh store.
 */
package message.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.UserProfile;
import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/** The user's messages through the app's MessageApi: one group's list with the group previews, then marked read. */
@RunWith(RobolectricTestRunner.class)
public class MessageApiTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        UserProfile me = AppCalls.signUp(context, "reader");
        // Each pair is group then type, and the content is built from the type, so the first entry
        // stores "like on your post".
        String[][] messages = {{"like_fav", "like"}, {"like_fav", "fav"}, {"comment", "reply"}};
        for (String[] m : messages) {
            JsonObject message = new JsonObject();
            message.addProperty("userId", me.getId());
            message.addProperty("group", m[0]);
            message.addProperty("type", m[1]);
            message.addProperty("content", m[1] + " on your post");
            message.addProperty("publishedTime", System.currentTimeMillis());
            server.store().add("messages", message);
        }
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void groupListPreviewsAndRead() throws Exception {
        MessageApi api = new MessageApi(context);
        // Page 1 of "like_fav" with an empty second argument returns both of its messages, plus
        // one preview for each of the two seeded groups.
        MessageListResponse likes = AppCalls.call(cb -> api.loadMessageList("like_fav", "", 1, cb, null));
        assertEquals(2, likes.getResponseData().getMessages().size());
        assertEquals(2, likes.getResponseData().getMessageGroupPreviews().size());
        assertEquals(2, newCount(likes, "like_fav"));

        assertTrue(((com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean) AppCalls.call(
                cb -> api.markGroupAsRead("like_fav", cb, null))).isSuccess());
        // The "fav" argument is expected to narrow the list to the single "fav" message out of the
        // two in the group.
        MessageListResponse after = AppCalls.call(cb -> api.loadMessageList("like_fav", "fav", 1, cb, null));
        assertEquals(1, after.getResponseData().getMessages().size());
        // Marking "like_fav" read brings its count from 2 to 0, while the untouched "comment"
        // group keeps its 1.
        assertEquals(0, newCount(after, "like_fav"));
        assertEquals(1, newCount(after, "comment"));
    }

    /**
     * Finds the preview for the named group and returns its new-message count, failing the test if
     * the response has no preview for that group.
     */
    private static int newCount(MessageListResponse response, String group) {
        for (app.model.reward.MessageGroupPreview p : response.getResponseData().getMessageGroupPreviews()) {
            if (group.equals(p.getGroup())) return p.getNewMessageCount();
        }
        throw new AssertionError("no preview of " + group);
    }
}
