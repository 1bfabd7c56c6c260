/*
 * Starts a backend seeded with one deal in the home category and opens the ranking screens two
 * ways. Some go through app links with AppCalls.openLink; RankAct is built directly with a list of
 * RankHomeItem under the data extra. Checks cover shown text, the chip row's layout bounds, the
 * search intent started after a recreate, and the toast raised when a rank page fails. The legacy
 * tests poll with until and advance the looper in 500 ms steps, because the list takes a page only
 * after that delay.
 */
package com.draleren.expressnews.rank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import rankapi.RankListResponse;
import server.AppCalls;
import server.BackendServer;

/**
 * The deal and trending ranking links list the stored deals. By class (RankHomeContent, its only
 * opener, is made by nothing): the legacy rank pager lists each category it is handed, also once recreated. The product ranking's
 * category chips each take the size of their name, so all of them are on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RankScreensTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        JsonObject deal = new JsonObject();
        deal.addProperty("id", "201");
        deal.addProperty("title", "Quokka Kettle Deluxe");
        deal.addProperty("categoryId", "home");
        deal.addProperty("publishedTime", 1_700_000_000_000L);
        // This is the only deal at the start. The recreate test adds a second deal in another
        // category, so it can prove the pager keeps to the category it was handed.
        server.store().add("deals", deal);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void dealAndTrendingRankingsListTheStoredDeals() throws Exception {
        // Both links must show the same seeded deal, and the link is the assertion message, so a
        // failure names which one.
        for (String link : new String[]{"belvonor://charts/main", "belvonor://charts/trending"}) {
            assertTrue(link, AppCalls.showsSoon(AppCalls.openLink(link), "Quokka Kettle Deluxe"));
        }
    }

    @Test
    public void productRankCategoryChipsFitTheirNames() throws Exception {
        JsonObject digital = new JsonObject();
        digital.addProperty("id", "101");
        digital.addProperty("name", "数码电子");
        // One stored category; the check below still requires at least two chips on the row.
        server.store().add("spCategories", digital);
        android.app.Activity rank = AppCalls.openLink("belvonor://charts/product");
        assertTrue(AppCalls.showsSoon(rank, "数码电子"));
        ViewGroup chips = rank.findViewById(ca.com.belvonor.android.R.id.category_list);
        assertTrue(chips.getChildCount() >= 2);
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            // A chip stretched to the row's full width, or one ending past its right edge, fails.
            // The chip's texts are the failure message.
            assertTrue(AppCalls.texts(chip), chip.getRight() <= chips.getWidth() && chip.getWidth() < chips.getWidth());
        }
    }

    @Test
    public void legacyPagerListsTheHandedCategory() throws Exception {
        // A single handed category whose path, home, matches the seeded deal's categoryId. It
        // reaches the activity only through the data extra.
        RankHomeItem home = new RankHomeItem();
        home.categoryName = "Home";
        home.categoryPath = "home";
        ArrayList<RankHomeItem> data = new ArrayList<>();
        data.add(home);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankAct.class).putExtra("data", data);
        View pager = Robolectric.buildActivity(RankAct.class, intent).setup().get().getWindow().getDecorView();
        // the list takes a first page no sooner than 500 ms after asking for it (CategroyRankListFragment.handleResponse)
        AppCalls.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return AppCalls.shows(pager, "Quokka Kettle Deluxe");
        });
        assertTrue(AppCalls.shows(pager, "Quokka Kettle Deluxe"));

        // Recreated by the system (as on a rotation), it still lists that category and only it, and its search opens.
        server.store().add("deals", JsonParser.parseString("{id:'202',title:'Wombat Toy Drum',categoryId:'toys',publishedTime:1700000000000}").getAsJsonObject());
        RankAct again = Robolectric.buildActivity(RankAct.class, intent).setup().recreate().get();
        AppCalls.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return AppCalls.shows(again.getWindow().getDecorView(), "Quokka Kettle Deluxe");
        });
        assertTrue(AppCalls.shows(again.getWindow().getDecorView(), "Quokka Kettle Deluxe"));
        assertFalse(AppCalls.shows(again.getWindow().getDecorView(), "Wombat Toy Drum"));
        // The search button must still start SearchDealActivity after recreation. Only the class
        // name's suffix is compared.
        again.findViewById(ca.com.belvonor.android.R.id.search_btn).performClick();
        Intent search = shadowOf(again).getNextStartedActivity();
        assertTrue(search != null && search.getComponent().getClassName().endsWith(".SearchDealActivity"));
    }

    /** A ranking page the server reports as failed shows the error instead of being taken as an empty page. */
    @Test
    public void failedRankPageShowsTheError() throws Exception {
        RankHomeItem home = new RankHomeItem();
        // Only categoryPath is set this time; the page loads from that alone.
        home.categoryPath = "home";
        ArrayList<RankHomeItem> data = new ArrayList<>();
        data.add(home);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankAct.class).putExtra("data", data);
        RankAct rank = Robolectric.buildActivity(RankAct.class, intent).setup().get();
        AppCalls.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return AppCalls.shows(rank.getWindow().getDecorView(), "Quokka Kettle Deluxe");
        });
        // The activity's first fragment holds the pages, and the first of its child fragments is
        // the rank list that loaded the deal above.
        Fragment pages = rank.getSupportFragmentManager().getFragments().get(0);
        CategroyRankListFragment list = (CategroyRankListFragment) pages.getChildFragmentManager().getFragments().get(0);
        // An empty RankListResponse with a null second argument must end in the error toast, not
        // in an empty list.
        list.handleResponse(new RankListResponse(), null);
        // Idles the looper so the posted toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast shown = ShadowToast.getLatestToast();
        assertTrue(shown != null && AppCalls.texts(shown.getView()).contains("网络不给力啊,服务器没有返回任何数据"));
    }
}
