/*
 * Most tests call one of DeepLinkRouter's static methods on a plain activity and read the intent
 * it started from the Robolectric shadow, then check the target class and extras.
 * getNextStartedActivity takes that intent off the queue, so each later check sees the next start.
 * The last three tests instead start a backend server, open a link through AppCalls.openLink and
 * check the real screen that came up. They stop the server in a finally block, because the class
 * has no @Before or @After.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;

import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.overseas.OverseasPurchasingActivity;
import com.draleren.expressnews.rank.RankHomeActivity;
import com.mb.library.ui.widget.CustomLoadingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** The router maps a link to its screen's intent. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * JUnit creates a new test instance for each method, so every test gets a fresh activity with
     * nothing started yet.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dealWebLinkOpensTheDealDetail() {
        assertTrue(DeepLinkRouter.routeUrlSimple(activity, "https://www.bargainhub.example/cn/deals/12345.html"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), started.getComponent().getClassName());
        // The digits of the .html page name become the dealId string extra.
        assertEquals("12345", started.getStringExtra("dealId"));
    }

    @Test
    public void foreignOrNonNumericLinksAreNotRouted() {
        // The same path on another host is refused, so the method returns false.
        assertFalse(DeepLinkRouter.routeUrlSimple(activity, "https://elsewhere.example/cn/deals/12345.html"));
        // An id with a leading zero makes extractDealId return null.
        assertNull(DeepLinkRouter.extractDealId("https://www.bargainhub.example/cn/deals/0123.html"));
        // Neither call above may start anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chartsSchemeOpensTheRankingTab() {
        DeepLinkRouter.openSchemeUrlSimple(activity, "belvonor://charts/product");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankHomeActivity.class.getName(), started.getComponent().getClassName());
        // The product chart picks tab 1; the -1 default would show the extra missing.
        assertEquals(1, started.getIntExtra("key.tab.index", -1));
    }

    @Test
    public void linksOpenTheirScreens() {
        assertEquals("7", opened("belvonor://product/aggregate/7").getStringExtra("aggId"));
        assertEquals("SPCategoryListActivity", screen("belvonor://product/category"));
        assertEquals("UserHistoryActivity", screen("belvonor://product/seen"));
        assertEquals("PreferencesActivity", screen("belvonor://product/preference"));
        // The address has its space percent-encoded, and the latitude and longitude are separate
        // query pairs.
        assertEquals("LocalMapActivity", screen("belvonor://map/open?address=1%20Maple%20St&lat=43.6&lon=-79.3"));
        assertEquals("OverseasPurchasingActivity", screen("belvonor://www.bargainhub.example/cn/haitao"));
        assertEquals("ManageCardsActivity", screen("belvonor://credit-cards"));
        assertEquals("PersonalBetaActivity", screen("belvonor://recommend/deal-list"));
        assertEquals("MeasureCollectionDetailActivity", screen("belvonor://collection/show?id=1&store_id=2&res_id=3&type=deal"));
        assertEquals("CollectionDetailActivity", screen("belvonor://album/detail?id=1"));
        assertEquals("PublicTestDetailActivity", screen("belvonor://publicTest/report?id=1"));
        // A scheme link that carries the web host and an .html page still yields the deal id 123.
        assertEquals("123", opened("belvonor://www.bargainhub.example/cn/electronics/123.html").getStringExtra("dealId"));
    }

    @Test
    public void followersLinkHandsItsUserOn() {
        Intent started = opened("belvonor://user/followers?id=7&username=Maple");
        assertEquals(FansListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("id"));
        assertEquals("Maple", started.getStringExtra("username"));
    }

    @Test
    public void copyLinkPutsItsTextOnTheClipboard() {
        DeepLinkRouter.openSchemeUrlSimple(activity, "belvonor://copy?text=CopyMe");

        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("CopyMe", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bareIdAndBundlelessSchemeLinksOpenTheirScreens() {
        // The bundle-less entry point handles a bare post id at the end of the path as well as a
        // plain screen route.
        DeepLinkRouter.openSchemeUrlSimple(activity, "belvonor://pribenex/61");
        Intent post = shadowOf(activity).getNextStartedActivity();
        // The regex drops everything up to the last dot, which leaves the simple class name
        // whether or not the short name carries a package prefix.
        assertEquals("PribeNexDetailsActivity", post.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("61", post.getStringExtra("pribenexId"));

        DeepLinkRouter.openSchemeUrlSimple(activity, "belvonor://product/category");
        assertEquals("SPCategoryListActivity", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void languagePrefixedWebLinksAreRouted() {
        // A tag given by name under the en prefix gives flagtagname and no type extra.
        assertTrue(DeepLinkRouter.routeUrlWithTagFallback(activity, "https://www.bargainhub.example/en/tag/Maple"));
        Intent byName = shadowOf(activity).getNextStartedActivity();
        assertEquals("Maple", byName.getStringExtra("flagtagname"));
        assertNull(byName.getStringExtra("type"));

        // A tag given by type and id under the cn prefix gives the type and tagid extras instead.
        assertTrue(DeepLinkRouter.routeUrlWithTagFallback(activity, "https://www.bargainhub.example/cn/tag/deal/7"));
        Intent byId = shadowOf(activity).getNextStartedActivity();
        assertEquals("deal", byId.getStringExtra("type"));
        assertEquals("7", byId.getStringExtra("tagid"));

        // A bare language root opens MainActivity at tab index 0.
        assertTrue(DeepLinkRouter.routeUrlSimple(activity, "https://www.bargainhub.example/en/"));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("MainActivity", home.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(0, home.getIntExtra("index", -1));
    }

    /** Routes link as the launcher does (MainActivity.handlePushUri: with a bundle) and returns what it started. */
    private Intent opened(String link) {
        DeepLinkRouter.openSchemeUrlWithBundle(activity, link, new Bundle());
        return shadowOf(activity).getNextStartedActivity();
    }

    private String screen(String link) {
        // Reduces the started component to its simple class name with the same regex as above.
        return opened(link).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void haitaoSchemeOpensTheOverseasHub() {
        assertTrue(DeepLinkRouter.openHaitaoScheme(activity, "belvonor://haitao"));

        assertEquals(OverseasPurchasingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placeLinkListsThePostsAtThePlace() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            // The post is stored as relaxed JSON text, and its relationId 77 is the one the link's
            // params name.
            AppCalls.add(server.store(), "posts", "{id:'61',userId:'5',title:'Plaza noodles',state:'published',createdTime:1,"
                    + "geoAddressInfo:{relationId:'77',displayName:'Maple Plaza',lat:43.65,lon:-79.38}}");
            // The place is passed as JSON, URI-encoded into the params query parameter.
            Activity place = AppCalls.openLink("belvonor://pribenex/nearby/converge?contentType=post&params="
                    + android.net.Uri.encode("{\"relationId\":\"77\",\"displayName\":\"Maple Plaza\",\"lat\":43.65,\"lon\":-79.38}"));
            assertTrue(AppCalls.showsSoon(place, "Plaza noodles"));
        } finally {
            AppCalls.stopServer(server);
        }
    }

    @Test
    public void postGuideAndCommentLinksSetTheirScreensUp() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            // Each pair holds a link path and the simple name of the activity it must open. The
            // external route wraps an encoded link of another scheme to deal 1, which must still
            // open DealDetailActivity.
            String[][] routes = {{"pribenex/compose/article/new", "EditArticleActivity"}, {"pribenex/main/nearby", "PribeNexNearbyV2Activity"},
                    {"pribenex/recommendedpost", "PribeNexListActivity"}, {"pribenex/hottags", "TagsRecyclerViewActivity"},
                    {"external?url=shopappcanada%3A%2F%2Fdeal%2Fshow%3Fid%3D1", "DealDetailActivity"},
                    {"guide/show?id=1", "GuideDetailActivity"}, {"comment/show?type=deal&resId=1&id=1", "CommentsActivity"}};
            for (String[] route : routes) {
                Activity screen = AppCalls.openLink("belvonor://" + route[0]);
                assertEquals(route[1], screen.getClass().getSimpleName());
                // The link is the assertion message; a screen that is not finishing has accepted
                // what the link gave it.
                assertFalse(route[0], screen.isFinishing());
            }
        } finally {
            AppCalls.stopServer(server);
        }
    }

    @Test
    public void collectionLinksSetTheirScreensUpWithTheirLoadingBars() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            for (String link : new String[]{"belvonor://collection/show?id=1&store_id=2&res_id=3&type=deal",
                    "belvonor://album/detail?id=1"}) {
                // Both collection screens must contain a CustomLoadingBar under
                // custom_loading_bar.
                assertTrue(AppCalls.openLink(link).findViewById(R.id.custom_loading_bar) instanceof CustomLoadingBar);
            }
        } finally {
            AppCalls.stopServer(server);
        }
    }
}
