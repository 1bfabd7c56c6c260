/*
 * Exercises comments through two of the app's clients against a per-test backend server. Setup
 * seeds deal 5, signs a user up and clears the cached REST client. APIComment writes a comment, a
 * reply and a like. CommentApi then reads the deal's first page and the comment's replies. The
 * REST client is cleared again after the test, so no client built here is reused.
 */
package commentapi;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.APIComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.BeanNewComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/**
 * Comments through the app's classes: a comment and a reply written with APIComment, the comment liked, then the
 * deal's comment page and the comment's replies read with commentapi.CommentApi.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentApiTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        // Cleared here and in stop, so a client from another test never carries over.
        AppCalls.forgetRestClient();
        JsonObject deal = new JsonObject();
        deal.addProperty("id", "5");
        server.store().add("deals", deal);
        // Signed up before any write, so the comments are written as this user.
        AppCalls.signUp(context, "talker");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
        AppCalls.forgetRestClient();
    }

    @Test
    public void commentReplyLikeAndPage() throws Exception {
        APIComment api = new APIComment(context);
        // The empty last-but-three argument makes this a top-level comment; the failure message
        // shows the server's tips.
        BeanNewComment first = AppCalls.observe(ob -> api.add("deal", "5", "", "Good price", Collections.emptyList(), "", ob, null));
        org.junit.Assert.assertTrue(first.getTips(), first.isSuccess());
        String id = first.getResponseData().getComment().id;
        // Passing the first comment's id there makes this one a reply to it.
        AppCalls.observe(ob -> api.add("deal", "5", "", "Agreed", Collections.emptyList(), id, ob, null));
        AppCalls.observe(ob -> api.addLike("deal", id, ob, null));

        // Page 1 of 20. The total counts both the comment and its reply, yet the new list holds
        // only the top-level comment, which carries the like and one related reply.
        CommentListResponse page = new CommentApi().loadComments(1, 20, "deal", 5, null, null).blockingFirst().getData();
        assertEquals(2, page.getCommentTotalNum());
        List<CommentModel> top = page.getNewCommentList();
        assertEquals(1, top.size());
        assertEquals(1, top.get(0).likeNum);
        assertEquals(1, top.get(0).relatedNum);
        assertEquals(1, page.getHotCommentList().size());

        // The comment id arrives as a string but this call takes an int, hence parseInt.
        List<CommentModel> replies = new CommentApi().loadRelatedComments(1, 20, "deal", 5, Integer.parseInt(id), null, null)
                .blockingFirst().getData();
        assertEquals("Agreed", replies.get(0).msg);
    }
}
