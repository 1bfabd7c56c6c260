/*
 * start() signs up a user on a fresh server, and the test sends a draft through ArticleApi and
 * then looks the article up in the server's store. stop() shuts the server down afterwards.
 */
package article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/** An old-style article sent through the app's ArticleApi is stored as the author's published article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleApiTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        AppCalls.signUp(context, "writer");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void sentArticleIsStored() throws Exception {
        ArticleDraft draft = new ArticleDraft();
        draft.title = "Three kettles compared";
        draft.setContent("The steel one wins.");
        ArticleResponse sent = AppCalls.call(cb -> new ArticleApi(context).send(draft, cb, null));
        // The reply's tips text is the assertion message, so a refused send shows what came back.
        assertTrue(sent.getTips(), sent.isSuccess());
        assertEquals("Three kettles compared", sent.getResponseData().getArticle().getTitle());
        // The id from the reply is used to find the stored article in the server's articles, whose
        // state must be published.
        String id = sent.getResponseData().getArticle().getId();
        assertEquals("published", server.store().find("articles", "id", id).get("state").getAsString());
    }
}
