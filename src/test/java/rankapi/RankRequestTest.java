/*
 * Checks, against a local backend started anew for each test, that the app's legacy deal classes
 * rank and list a favourited deal. Each test starts with three electronics deals in the server's
 * deals list and a newly signed-up user. The settings token is cleared first; signUp then stores
 * the new session, so every later call runs as that user. The server is stopped after each test,
 * which also resets the app's cached REST clients.
 */
package rankapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deal.FavoriteDealApi;
import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/**
 * The legacy deal commands through the app's classes: a deal saved with FavoriteDealApi ranks first in its category
 * (RankRequest) and shows in the user's favourites (APIUser); removing it takes it out. The all-deals page asks for
 * category "New" and gets every deal.
 */
@RunWith(RobolectricTestRunner.class)
public class RankRequestTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        // Clears any token an earlier test left, so the session kept by signUp is the only one
        // sent.
        SettingsStore.save(context, "");
        for (String id : new String[]{"1", "2", "3"}) {
            JsonObject deal = new JsonObject();
            deal.addProperty("id", id);
            deal.addProperty("title", "deal " + id);
            deal.addProperty("categoryId", "electronics");
            // Publish times grow with the id (…001, …002, …003), so deal 3 is the newest and deal
            // 1 the oldest.
            deal.addProperty("publishedTime", 1_700_000_000_000L + Long.parseLong(id));
            server.store().add("deals", deal);
        }
        AppCalls.signUp(context, "ranker");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void allDealsPageRanksEveryDeal() throws Exception {
        RankListResponse rank = AppCalls.call(cb -> new RankRequest(context).request("New", "", 1, cb, null));
        assertEquals(3, rank.getResponseData().getDeals().size());
    }

    @Test
    public void favouriteRanksFirstAndIsListed() throws Exception {
        BaseBean saved = AppCalls.call(cb -> new FavoriteDealApi(context).addFavDeal("2", "deal", cb, null));
        assertTrue(saved.getTips(), saved.isSuccess());

        RankListResponse rank = AppCalls.call(cb -> new RankRequest(context).request("electronics", "", 1, cb, null));
        assertEquals(3, rank.getResponseData().getDeals().size());
        // Deal 3 is the newest, so deal 2 heading the list shows that the favourite, not publish
        // time, decided first place.
        assertEquals("2", rank.getResponseData().getDeals().get(0).id);

        // Page "1" of up to "20" favourites, through the observer-style API, so AppCalls.observe
        // waits for the reply.
        BeanUser.BeanUserDealList mine = AppCalls.observe(ob -> new APIUser(context).getUserFavoritelist("1", "20", ob, null));
        assertEquals(1, mine.getResponseData().getDeals().size());

        // The delete's reply is not checked; the empty favourites list that follows is what proves
        // the deal was removed.
        AppCalls.call(cb -> new FavoriteDealApi(context).delFavDeal("2", "deal", cb, null));
        BeanUser.BeanUserDealList none = AppCalls.observe(ob -> new APIUser(context).getUserFavoritelist("1", "20", ob, null));
        assertEquals(0, none.getResponseData().getDeals().size());
    }
}
