/*
 * start() stores three deals with ids 1 to 3, and the test searches them and then reads the hot
 * keywords through AppCalls.call. stop() shuts the server down after the test.
 */
package app.filter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BackendServer;

/** Deal search through the app's DealSearchRequester: the matching deals, and the searched word among the hot ones. */
@RunWith(RobolectricTestRunner.class)
public class DealSearchRequesterTest {
    private BackendServer server;
    private DealSearchRequester api;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        Context context = RuntimeEnvironment.getApplication();
        api = new DealSearchRequester(context);
        String[] titles = {"Steel kettle", "Glass kettle", "Toaster"};
        for (int i = 0; i < titles.length; i++) {
            JsonObject deal = new JsonObject();
            deal.addProperty("id", String.valueOf(i + 1));
            deal.addProperty("title", titles[i]);
            server.store().add("deals", deal);
        }
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void foundDealsAndHotWord() throws Exception {
        // "kettle" matches two of the three titles, and page 1 with a size of 20 holds both, so
        // the total and the page size are both 2.
        DealListResponse found = AppCalls.call(cb -> api.requestSearch("deal", "kettle", 1, 20, false, 0, cb, null));
        assertEquals(2, found.getResponseData().getTotalNum());
        assertEquals(2, found.getResponseData().getDeals().size());

        // start() stores no keywords, so the word heading this list comes from the search above,
        // which must run first.
        HotKeywordResponse hot = AppCalls.call(cb -> api.getHotKeywords(5, cb, null));
        assertEquals("kettle", hot.getResponseData().getSubjectKeywords().get(0));
    }
}
