/*
 * start() stores two deal categories, with only the first flagged support_haitao, and three deals
 * spread over two categories and two areas. The single test then reads the channel's categories,
 * the filter areas and a filtered deal list through AppCalls.call, and stop() shuts the server
 * down afterwards.
 */
package api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deal.DealHomeResponse;
import app.model.welcome.CategoriesResponse;
import server.AppCalls;
import server.BackendServer;

/** The overseas purchasing channel through the app's api.ApiRequest: its categories, filter areas and filtered deals. */
@RunWith(RobolectricTestRunner.class)
public class HaitaoApiTest {
    private BackendServer server;
    private ApiRequest api;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        Context context = RuntimeEnvironment.getApplication();
        api = new ApiRequest(context);
        JsonObject category = new JsonObject();
        category.addProperty("id", "beauty");
        category.addProperty("name_ch", "美妆");
        category.addProperty("support_haitao", true);
        server.store().add("dealCategories", category);
        JsonObject other = new JsonObject();
        // This category has no support_haitao flag, so the channel's category list must leave it
        // out.
        other.addProperty("id", "home");
        server.store().add("dealCategories", other);
        // Deals: 1 is beauty in jp, 2 is beauty in us, 3 is home in jp.
        deal("1", "beauty", "jp");
        deal("2", "beauty", "us");
        deal("3", "home", "jp");
    }

    private void deal(String id, String category, String area) {
        JsonObject deal = new JsonObject();
        deal.addProperty("id", id);
        deal.addProperty("title", "deal " + id);
        deal.addProperty("categoryId", category);
        deal.addProperty("area", area);
        server.store().add("deals", deal);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void channelCategoriesAreasAndFilteredDeals() throws Exception {
        CategoriesResponse categories = AppCalls.call(cb -> api.requestCategories("haitao", "key", cb, null));
        // Of the two stored categories, only beauty carries support_haitao true, so the channel
        // returns 1.
        assertEquals(1, categories.getResponseData().getCategories().size());
        assertEquals("beauty", categories.getResponseData().getCategories().get(0).getId());

        FilterConditionsResponse filters = AppCalls.call(cb -> api.sendFilterConditions(cb, null));
        // The deals use jp twice and us once, so the areas come to 2, with jp counted once.
        assertEquals(2, filters.getResponseData().getHaitaoCfgArea().size());

        // Beauty together with jp matches only deal 1: deal 2 is in us and deal 3 is home.
        DealHomeResponse deals = AppCalls.call(cb -> api.sendDealList("beauty", "jp", "", "", "", 1, 20, cb, null));
        assertEquals(1, deals.getResponseData().getDeals().size());
        // The id is stored as the string "1" and comes back as the long 1L.
        assertEquals(1L, deals.getResponseData().getDeals().get(0).id);
    }
}
