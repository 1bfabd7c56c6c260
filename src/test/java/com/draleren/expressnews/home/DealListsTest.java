package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;
import server.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home tab shows the deals of its first category. The recommended-for-me link lists deals. A category link
 * lists its deals, an unknown one says there are none. The store link lists that store's deals, with the store's name, and no other store's. A deal's comment list
 * shows its stored comments, one of them with a picture (the only-pictures list is set up then). A signed-in
 * user's reply, typed under a tapped comment and sent with the send button, is stored under that comment. The
 * like button marks the comment liked, and the long-press menu deletes the user's own comment after the confirmation.
 * Tapping a comment's picture opens it full screen. The long-press menu shares a comment as a picture card, saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class DealListsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        AppCalls.add(server.store(), "deals", "{id:'11',title:'Heron Headphones',storeId:'1',storeName:'Maple Electronics',imageUrl:'',price:'59.00',publishedTime:1700000001000}");
        AppCalls.add(server.store(), "deals", "{id:'12',title:'Lantern Lamp',storeId:'2',storeName:'Northern Home',publishedTime:1700000002000}");
        AppCalls.add(server.store(), "comments", "{id:'31',resType:'deal',resId:'11',msg:'Otter comment',images:['https://img.example/a.jpg'],time:'1700000003000'}");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void storeLinkListsTheStoresDeals() throws Exception {
        Activity list = AppCalls.openLink("belvonor://deals/store?id=1");
        assertTrue(AppCalls.showsSoon(list, "Heron Headphones"));
        assertTrue(AppCalls.shows(list.getWindow().getDecorView(), "Maple Electronics"));
        assertFalse(AppCalls.shows(list.getWindow().getDecorView(), "Lantern Lamp"));
    }

    /** The launcher's home tab shows the stored deals in its first category's feed. */
    @Test
    public void homeTabFeedShowsTheDeals() throws Exception {
        AppCalls.add(server.store(), "dealCategories", "{id:'latest',category_id:'latest',name_ch:'最新',name_en:'Latest',"
                + "category_type:'deal',supported_language:['ch','en'],supported_category:['deal']}");
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(MainActivity.class).setup().get(), "Lantern Lamp"));
    }

    /** The recommended-for-me link lists the deals picked for the user (those of the personalized category). */
    @Test
    public void recommendedLinkListsTheDeals() throws Exception {
        server.store().find("deals", "id", "12").addProperty("categoryId", "personalized");
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://recommend/deal-list"), "Lantern Lamp"));
    }

    /** A category link lists that category's deals; an unknown category says there are none. */
    @Test
    public void categoryLinkListsItsDealsOrSaysThereAreNone() throws Exception {
        server.store().find("deals", "id", "12").addProperty("categoryId", "lamps");
        Activity lamps = AppCalls.openLink("belvonor://deals/category?id=lamps");
        assertTrue(AppCalls.showsSoon(lamps, "Lantern Lamp"));
        assertFalse(AppCalls.shows(lamps.getWindow().getDecorView(), "Heron Headphones"));
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://deals/category?id=no-such-category"), "暂无折扣"));
    }

    /** A category dragged in the home tabs' editor before another is saved there, and the home tabs follow. */
    @Test
    public void categoryDraggedInTheTabEditorMovesItsTab() throws Exception {
        for (String c : new String[]{"latest:最新", "home:家居", "beauty:美妆"}) {
            AppCalls.add(server.store(), "dealCategories", "{id:'" + c.split(":")[0] + "',category_id:'" + c.split(":")[0] + "',name_ch:'"
                    + c.split(":")[1] + "',category_type:'deal',supported_language:['ch','en'],supported_category:['deal']}");
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(main, "美妆"));
        main.findViewById(R.id.add_btn).performClick();
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        AppCalls.until(() -> ((ViewGroup) editor.findViewById(R.id.grid_images)).getChildCount() == 3);
        ViewGroup grid = editor.findViewById(R.id.grid_images);
        View from = grid.getChildAt(2), to = grid.getChildAt(1);
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, from.getLeft() + 5, from.getTop() + 5, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 2, to.getLeft() + 5, to.getTop() + 5, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, to.getLeft() + 5, to.getTop() + 5, 0));
        editor.dismiss();
        AppCalls.until(() -> !app.category.ColumnCache.getDataColumnIds(main).isEmpty());
        assertEquals(java.util.Arrays.asList("latest", "beauty", "home"), app.category.ColumnCache.getDataColumnIds(main));
        AppCalls.until(() -> AppCalls.texts(main.findViewById(R.id.indicator)).indexOf("美妆") < AppCalls.texts(main.findViewById(R.id.indicator)).indexOf("家居"));
        assertTrue(AppCalls.texts(main.findViewById(R.id.indicator)).indexOf("美妆") < AppCalls.texts(main.findViewById(R.id.indicator)).indexOf("家居"));
    }

    /**
     * The Local tab's page lists its city's articles. Opened by class: the home tabs keep a local category only in the
     * main app's package (DealCategoryManager.reload, AppFlavorUtils.isMainApp), which this build's package is not.
     */
    @Test
    public void localTabPageListsItsCitysArticles() throws Exception {
        AppCalls.add(server.store(), "articles", "{id:'7701',title:'Heronsbay noodle guide',cityId:'1',type:'article',publishedTime:1700000001000}");
        AppCalls.add(server.store(), "articles", "{id:'7702',title:'Fjordside guide',cityId:'2',type:'article',publishedTime:1700000002000}");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LocalCategoryFragmentKt.create("Local", "1")).commitNow();
        assertTrue(AppCalls.showsSoon(host, "Heronsbay noodle guide"));
        assertFalse(AppCalls.shows(host.getWindow().getDecorView(), "Fjordside guide"));
    }

    @Test
    public void commentListShowsTheDealsComments() throws Exception {
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11"), "Otter comment"));
    }

    @Test
    public void replyTypedUnderACommentIsStoredUnderIt() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(RuntimeEnvironment.getApplication(), "replier"));
        Activity list = AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11");
        assertTrue(AppCalls.showsSoon(list, "Otter comment"));
        list.findViewById(R.id.main_layout_1).performClick();
        ((EditText) list.findViewById(R.id.edt_input)).setText("Lichen reply");
        list.findViewById(R.id.btn_send).performClick();
        AppCalls.until(() -> server.store().find("comments", "msg", "Lichen reply") != null);
        JsonObject reply = server.store().find("comments", "msg", "Lichen reply");
        assertTrue(reply != null && "31".equals(reply.get("rootId").getAsString()));
    }

    @Test
    public void likeMarksTheCommentAndTheMenuDeletesTheUsersOwn() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(RuntimeEnvironment.getApplication(), "liker"));
        AppCalls.add(server.store(), "comments", "{id:'32',resType:'deal',resId:'11',userId:'" + UserSession.getCachedId()
                + "',msg:'Own remark',images:[],time:'1700000004000'}");
        Activity list = AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11");
        assertTrue(AppCalls.showsSoon(list, "Own remark"));
        list.findViewById(R.id.item_good_btn).performClick();
        AppCalls.until(() -> server.store().find("commentLikes", "targetId", "32") != null);
        assertTrue(server.store().find("commentLikes", "targetId", "32") != null);

        AppCalls.withText(list.getWindow().getDecorView(), "Own remark").performLongClick();
        AppCalls.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppCalls.until(() -> server.store().find("comments", "id", "32") == null);
        assertTrue(server.store().find("comments", "id", "32") == null);
    }

    @Test
    public void tappedCommentPictureOpensFullScreen() throws Exception {
        Activity list = AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11");
        assertTrue(AppCalls.showsSoon(list, "Otter comment"));
        list.findViewById(R.id.image_0).performClick();
        assertTrue(org.robolectric.Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName()
                .endsWith("CommentImagePreviewAct"));
    }

    @Test
    public void menuSharesACommentAsAPictureCard() throws Exception {
        Activity list = AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11");
        assertTrue(AppCalls.showsSoon(list, "Otter comment"));
        AppCalls.withText(list.getWindow().getDecorView(), "Otter comment").performLongClick();
        AppCalls.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享评论").performClick();
        android.content.Intent card = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(com.draleren.expressnews.comment.ShareDealCommentActivity.class, card).setup().get();
        // the card holds the comment; once it is saved as a picture, the screen shows that picture in its place
        assertTrue(((android.widget.TextView) share.findViewById(R.id.tv_comment_content)).getText().toString().contains("Otter comment"));
        AppCalls.until(() -> org.robolectric.util.ReflectionHelpers.getField(share, "imagePath") != null);
        assertTrue(new java.io.File((String) org.robolectric.util.ReflectionHelpers.getField(share, "imagePath")).length() > 0);
    }


    /** A home-feed deal ad that carries a city but no images is bound as a local row with its title. */
    @Test
    public void dealAdWithACityAndNoImagesShowsAsALocalRow() {
        Activity screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        DealCategory latest = new DealCategory();
        latest.setCategory_id("latest");
        DealInfo2 deal = new DealInfo2();
        deal.title = "Lantern Lamp";
        DmAd ad = new DmAd();
        ad.type = "deal";
        ad.position = 1;
        ad.deal = new DealInfo2();
        ad.deal.title = "Quill Cafe";
        ad.deal.city = new LocalCity();
        DealListAdapter adapter = new DealListAdapter(screen, latest, null, null);
        adapter.setFeedData(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(Arrays.asList(deal)), new ArrayList<>(Arrays.asList(ad)), "latest");

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);

        assertTrue(AppCalls.texts(row.itemView).contains("Quill Cafe"));
    }
}
