/*
 * start() stores business b1 with dishes 11 and 12 and signs up a user. The test lists b1's
 * dishes, likes dish 11 and then reads page 1 of the recommendation list to see the like. Every
 * call goes through AppCalls.call, and stop() shuts the server down afterwards.
 */
package app.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/** A business's dishes through the app's AlbumRequest: all of them, one liked, and the page showing the like. */
@RunWith(RobolectricTestRunner.class)
public class AlbumRequestTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        JsonObject business = new JsonObject();
        business.addProperty("id", "b1");
        business.addProperty("name", "Noodle Bar");
        server.store().add("businesses", business);
        // Both dishes belong to b1, so every list below counts 2.
        for (String id : new String[]{"11", "12"}) {
            JsonObject dish = new JsonObject();
            dish.addProperty("id", id);
            dish.addProperty("businessId", "b1");
            dish.addProperty("name", "dish " + id);
            server.store().add("dishes", dish);
        }
        AppCalls.signUp(context, "diner");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void dishesAndLike() throws Exception {
        AlbumRequest api = new AlbumRequest(context);
        RecommendationResponse all = AppCalls.call(cb -> api.requestDishList("b1", cb, null));
        assertEquals(2, all.getResponseData().getData().dishList.size());

        // The like goes to dish 11; the page read afterwards must show it.
        assertTrue(((com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean) AppCalls.call(
                cb -> api.likeRecommendation("11", cb, null))).isSuccess());
        // Page 1 reports both dishes in total.
        DishListResponse page = AppCalls.call(cb -> api.requestRecommendationList("b1", 1, cb, null));
        assertEquals(2, page.getResponseData().getData().total);
        DishInfo first = page.getResponseData().getData().dishList.get(0);
        // The id stored as the string "11" reads back as the int 11, and its likeNum of 1 comes
        // from the single like above.
        assertEquals(11, first.id);
        assertEquals(1, first.likeNum);
    }
}
