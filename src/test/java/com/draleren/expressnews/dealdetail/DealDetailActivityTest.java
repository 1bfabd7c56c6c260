/*
 * Each test starts a BackendServer, forgets the REST client at both ends, and seeds deal 4711.
 * showDeal routes the deal's web URL through DeepLinkRouter, launches DealDetailActivity with the
 * resulting intent and waits for the title, so most tests begin from a loaded detail. Tests then
 * tap buttons, scroll the RecyclerView with scrollTo, or open other app links. They check popups,
 * dialogs, started intents, or the records the server store holds afterwards. Waiting is done by
 * polling: idling the main looper and sleeping, or through AppCalls.until and showsSoon.
 */
package com.draleren.expressnews.dealdetail;

import static server.AppCalls.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.web.WebViewActivity;
import server.AppCalls;
import server.BackendServer;

/** A deal's web link, routed by the app, opens the detail screen showing the server's deal; its toolbar shares, favourites, buys and opens the comments page. A collection deal's page lists its groups' deals; the detail previews the deal's comments further down and, scrolled on, its category's related deals; opening a deal warms a web view and the deal style its pages use. The price area links to the store's deals; a
 * vote group opens the vote page, whose vote is kept; a passed tip's more menu prepares an appeal mail. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        // This is called in both setup and teardown, so no test starts with a REST client left
        // over from another test.
        AppCalls.forgetRestClient();
        JsonObject deal = new JsonObject();
        deal.addProperty("id", "4711");
        deal.addProperty("title", "Garden hose reel 40% off");
        deal.addProperty("price", "29.99");
        // publishedTime is milliseconds since the epoch, unlike firstPublishedTime used further
        // down, which is in seconds.
        deal.addProperty("publishedTime", System.currentTimeMillis());
        // The buy test checks this url with startsWith, so extra text appended after it still
        // passes.
        deal.addProperty("url", "https://www.bargainhub.example/go/garden-hose");
        server.store().add("deals", deal);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
        AppCalls.forgetRestClient();
    }

    @Test
    public void dealWebLinkShowsTheServersDeal() throws Exception {
        showDeal();
    }

    @Test
    public void shareButtonOpensTheSharePanel() throws Exception {
        showDeal().findViewById(R.id.layout_share).performClick();
        // Idling the main looper lets work posted by the click run before the latest popup is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The panel must exist, be showing, and contain the share option's text.
        assertTrue(panel != null && panel.isShowing() && shows(panel.getContentView(), "微信好友"));
    }

    @Test
    public void commentButtonShowsTheDealsComments() throws Exception {
        // resType "deal" and resId "4711" point this comment at the seeded deal.
        AppCalls.add(server.store(), "comments", "{id:'41',resType:'deal',resId:'4711',msg:'Wren comment',images:[],time:'1700000003000'}");
        DealDetailActivity detail = showDeal();
        detail.findViewById(R.id.layout_comment).performClick();
        assertTrue(AppCalls.showsSoon(detail, "Wren comment"));
    }

    @Test
    public void detailPreviewsTheDealsCommentsFurtherDown() throws Exception {
        AppCalls.add(server.store(), "comments", "{id:'42',resType:'deal',resId:'4711',msg:'Plover comment',images:[],time:'1700000003000'}");
        DealDetailActivity detail = showDeal();
        androidx.recyclerview.widget.RecyclerView page = detail.findViewById(R.id.recycler_view);
        // The adapter must first hold more than two items, so the list has loaded past its opening
        // rows before the scroll jumps to its last position.
        AppCalls.until(() -> page.getAdapter() != null && page.getAdapter().getItemCount() > 2);
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        assertTrue(AppCalls.showsSoon(detail, "Plover comment"));
    }

    @Test
    public void scrolledOnTheDetailListsRelatedDeals() throws Exception {
        // In this test, the shared categoryId "garden" is the only link between deal 4711 and the
        // seeded deal 4713.
        server.store().find("deals", "id", "4711").addProperty("categoryId", "garden");
        AppCalls.add(server.store(), "deals", "{id:'4713',title:'Watering can',categoryId:'garden',imageUrl:'',price:'9.00',publishedTime:1700000001000}");
        DealDetailActivity detail = showDeal();
        scrollTo(detail, "Watering can");
        assertTrue(AppCalls.showsSoon(detail, "Watering can"));
    }

    @Test
    public void openingADealWarmsTheDealStyle() throws Exception {
        showDeal();
        // The style text arrives after the deal opens, so until polls getOrLoadHtml until it
        // contains the CSS property line-height.
        AppCalls.until(() -> PreloadWebView.INSTANCE.getOrLoadHtml().contains("line-height"));
        assertTrue(PreloadWebView.INSTANCE.getOrLoadHtml().contains("line-height"));
    }

    @Test
    public void collectionDealListsItsGroupsDeals() throws Exception {
        // The collection deal carries its groups inline: one content group of type deal holding
        // deal 201, whose title the page must show.
        AppCalls.add(server.store(), "deals", "{id:'4712',title:'Tundra Gear',price:'',imageUrl:'',publishedTime:1700000001000,collectionId:7,"
                + "collection:{bannerList:[],content:[{type:'deal',description:'Ptarmigan group',deals:[{id:201,resId:201,type:'deal',"
                + "title:'Ptarmigan Parka',price:'120.00',imageUrl:''}]}]}}");
        // This deal opens through AppCalls.openLink rather than showDeal, because showDeal only
        // waits for deal 4711's title.
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://deal/show?id=4712"), "Ptarmigan Parka"));
    }

    @Test
    public void buyButtonOpensTheShopLinkInTheWebPage() throws Exception {
        DealDetailActivity detail = showDeal();
        detail.findViewById(R.id.layout_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent the tap started, which Robolectric records
        // instead of launching.
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://www.bargainhub.example/go/garden-hose"));
    }

    @Test
    public void signedInFavouriteShowsItsToastWhoseFolderDialogPutsTheDealInAFolder() throws Exception {
        DealDetailActivity detail = showDeal();
        // The detail opens first; the user is signed up and saved to UserSession only afterwards,
        // before the favourite tap.
        app.model.UserProfile keeper = AppCalls.signUp(RuntimeEnvironment.getApplication(), "keeper");
        UserSession.saveLoginUser(keeper);
        AppCalls.userApi();
        // The folder belongs to the new user's id and starts with empty contents, so the later
        // size check sees only what the tap adds.
        AppCalls.add(server.store(), "albums", "{id:'91',userId:'" + keeper.getId() + "',title:'Garden folder',status:'normal',contents:[]}");
        detail.findViewById(R.id.layout_favorite).performClick();
        AppCalls.until(() -> popupShows("收藏成功"));
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popupShows("收藏成功"));
        // Clicking the toast's view is what opens the folder dialog checked next.
        toast.getContentView().performClick();
        AppCalls.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the folder dialog (FavoritesManagerDialog) lists the user's folder; a tap puts the deal in it
        AppCalls.until(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Garden folder"));
        View folders = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> rows = new ArrayList<>();
        folders.findViewsWithText(rows, "Garden folder", View.FIND_VIEWS_WITH_TEXT);
        // The matched view holds the text, and the loop below climbs its parents until it reaches
        // a clickable ancestor to tap.
        View row = rows.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        AppCalls.until(() -> server.store().find("albums", "id", "91").getAsJsonArray("contents").size() > 0);
        // The album's first contents entry must name deal 4711 as its collectionId.
        assertEquals("4711", server.store().find("albums", "id", "91").getAsJsonArray("contents").get(0).getAsJsonObject().get("collectionId").getAsString());
        // its create button (CreateFavoritesDialog) makes a new folder holding the deal
        folders.findViewById(R.id.btn_create).performClick();
        // After that tap, the latest dialog is the create dialog, whose et_name and btn_create are
        // read from its own view.
        View create = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) create.findViewById(R.id.et_name)).setText("Hose folder");
        create.findViewById(R.id.btn_create).performClick();
        AppCalls.until(() -> server.store().find("albums", "title", "Hose folder") != null);
        // toString with contains checks the deal id anywhere in the new album's record.
        assertTrue(server.store().find("albums", "title", "Hose folder").toString().contains("4711"));
    }

    /** A vote group below the deal opens the vote page; the product checked there is voted for, kept, and the page says voted. */
    @Test
    public void checkedProductOfAVoteGroupIsVotedFor() throws Exception {
        JsonObject deal = server.store().find("deals", "id", "4711");
        // voteType "sp", an spVote and one spGroup holding product 301 give the deal the vote
        // group that the test scrolls to.
        deal.addProperty("voteType", "sp");
        deal.add("spVote", JsonParser.parseString("{status:1,rankingNum:3,selectNum:1}"));
        deal.add("spGroups", JsonParser.parseString("[{id:'g1',name:'Best kettle',voteId:'v1',sps:[{id:'301',spId:'301',titleCn:'Kettle Alpha'}]}]"));
        DealDetailActivity detail = showDeal();
        scrollTo(detail, "去投票");
        ((View) detail.findViewById(R.id.vote_group_title).getParent().getParent()).performClick();
        // The vote group's row was tapped through the title's grandparent, and the vote page is
        // built from the intent that tap started.
        Activity vote = Robolectric.buildActivity(SPVoteDialogActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(AppCalls.showsSoon(vote, "Kettle Alpha"));
        ((ViewGroup) AppCalls.withText(vote.getWindow().getDecorView(), "去购买").getParent()).getChildAt(0).performClick();
        // The product was checked by clicking the first child of the row holding its buy text,
        // before this vote button is tapped.
        vote.findViewById(R.id.btnToVote).performClick();
        assertTrue(AppCalls.showsSoon(vote, "已投票"));
        // The stored vote for group g1 must list product 301 first in spDiscountIds.
        assertEquals("301", server.store().find("spVotes", "groupId", "g1").getAsJsonArray("spDiscountIds").get(0).getAsString());
    }

    /** The price area below the deal links to all the deals of the deal's store. */
    @Test
    public void priceAreaLinksToTheStoresDeals() throws Exception {
        // With storeId and storeName set, the store link's text is built from storeName, and the
        // search intent must carry both values, as key and store_id.
        server.store().find("deals", "id", "4711").addProperty("storeId", "1");
        server.store().find("deals", "id", "4711").addProperty("storeName", "Maple Electronics");
        DealDetailActivity detail = showDeal();
        scrollTo(detail, "来自 Maple Electronics 的全部折扣");
        ((View) AppCalls.withText(detail.getWindow().getDecorView(), "来自 Maple Electronics 的全部折扣").getParent()).performClick();
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals("Maple Electronics", search.getStringExtra("key"));
        assertEquals("1", search.getStringExtra("store_id"));
    }

    /** A passed tip's more menu appeals it: the reason picked in the appeal sheet goes into the appeal mail. */
    @Test
    public void appealOfAPassedTipMailsThePickedReason() throws Exception {
        // The config's appealTypes list supplies the single reason offered in the appeal sheet.
        server.store().object("config").add("appealTypes", JsonParser.parseString("['已过期']"));
        AppCalls.add(server.store(), "disclosures", "{id:'801',title:'Egret Blender tip',disclosureState:'pass'}");
        Activity tip = AppCalls.openLink("belvonor://baoliao/show?id=801");
        assertTrue(AppCalls.showsSoon(tip, "Egret Blender tip"));
        tip.findViewById(R.id.btn_more).performClick();
        AppCalls.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键申诉").performClick();
        AppCalls.until(() -> popupShows("已过期"));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppCalls.withText(sheet, "已过期").performClick();
        sheet.findViewById(R.id.btn_next).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so it is
        // unwrapped before its text is read.
        Intent mail = shadowOf(tip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("申诉原因：已过期"));
    }

    /** A deal published two hours ago with no update time shows its publish time alone. */
    @Test
    public void recentDealWithoutUpdateTimeShowsOnlyItsPublishTime() throws Exception {
        // This value is in seconds: now / 1000 minus 2 * 3600 puts the first publish two hours
        // back, which must show as the two-hours-ago publish label.
        server.store().find("deals", "id", "4711").addProperty("firstPublishedTime", System.currentTimeMillis() / 1000 - 2 * 3600);
        DealDetailActivity detail = showDeal();
        assertTrue(AppCalls.showsSoon(detail, "2小时前发布"));
        // Text built from a missing update time would begin with "null", so its absence is
        // checked.
        assertFalse(shows(detail.getWindow().getDecorView(), "null更新"));
    }

    /** Pulling the detail down loads the deal again and ends the pull. */
    @Test
    public void pullToRefreshReloadsTheDeal() throws Exception {
        DealDetailActivity detail = showDeal();
        // The title changes on the server only after the first load, so seeing the new title
        // proves a second request was made.
        server.store().find("deals", "id", "4711").addProperty("title", "Garden hose reel 50% off");
        SmartRefreshLayout refresh = detail.findViewById(R.id.smart_refresh_layout);
        // autoRefresh returns true when the pull starts, and the state must fall back to None once
        // the reload ends.
        assertTrue(refresh.autoRefresh());
        assertTrue(AppCalls.showsSoon(detail, "Garden hose reel 50% off"));
        assertEquals(RefreshState.None, refresh.getState());
    }

    /** Scrolls the detail's page down until a view shows the text. */
    private static void scrollTo(DealDetailActivity detail, String text) throws Exception {
        androidx.recyclerview.widget.RecyclerView page = detail.findViewById(R.id.recycler_view);
        // The loop takes at most 30 steps of half the list's height, 100 ms apart, idling the main
        // looper after each. It stops on its own if the text never shows, and callers then assert
        // the text.
        for (int i = 0; i < 30 && !shows(detail.getWindow().getDecorView(), text); i++) {
            page.scrollBy(0, page.getHeight() / 2);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean popupShows(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A null or hidden popup counts as not showing the text.
        return popup != null && popup.isShowing() && shows(popup.getContentView(), text);
    }

    private DealDetailActivity showDeal() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // routeUrlSimple must accept the deal's web URL, and the intent it starts from the plain
        // activity is replayed to build DealDetailActivity.
        assertTrue(DeepLinkRouter.routeUrlSimple(from, "https://www.bargainhub.example/cn/deals/4711.html"));
        Intent intent = shadowOf(from).getNextStartedActivity();

        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // Up to 100 waits of 100 ms, about 10 seconds, each idling the main looper so the deal's
        // response is delivered; the assert below fails the test if the title never appeared.
        for (int i = 0; i < 100 && !shows(root, "Garden hose reel 40% off"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(root, "Garden hose reel 40% off"));
        return detail;
    }
}
