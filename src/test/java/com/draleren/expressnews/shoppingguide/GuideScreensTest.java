/*
 * Starts a backend seeded with two channels, one published article in each by user 502, and one
 * disclosure tip. It then drives the guide, trip, article, disclosure, goods, KOL and search
 * screens under Robolectric. Screens are reached three ways: through the app's openers via opened,
 * which builds whatever activity they start; through app links; or by building the class with a
 * hand-made intent. Flows across screens take the started intent, build the next activity from it
 * and hand its result back with receiveResult, since separately built activities do not exchange
 * results.
 */
package com.draleren.expressnews.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import app.model.UserProfile;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.draleren.expressnews.kol.activity.KolTopListActivity;
import com.draleren.expressnews.shoppingguide.detail.BuyGoodsListActivity;
import com.draleren.expressnews.shoppingguide.detail.RegionCoronaVirusInfoShareActivity;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.disclosure.SearchDisclosureActivity;
import com.draleren.expressnews.shoppingguide.disclosure.SetCategoryActivity;
import com.draleren.expressnews.shoppingguide.editarticle.ArticleCoverPickerActivity;
import com.draleren.expressnews.shoppingguide.editarticle.ArticleDraftPreviewActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddPostActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.SearchDestinationActivity;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import server.AppCalls;
import server.BackendServer;

import search.launch.SearchLauncher;

/**
 * A guide channel, a trip channel's home and an article (stored with
 * its time as date text) by the app's openers, the article's goods and figures picture, the destination picker, the older guide pager, a draft's preview and
 * cover picker (a cover picked and cropped), adding goods from a disclosure, a store's site, inserting one's own post, the disclosure home, search,
 * a disclosure refused empty, then sent with a store's product, the category picker, the overseas hub and its top guide, the top KOL list, and the guide tab of the search results.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        // Each row holds a channel id, channel name, article id and article title. Every article
        // points at its own channel through channelCategoryId, which keeps the other row's article
        // out of a channel's list.
        String[][] rows = {{"7001", "Glimmerfen Travel", "9101", "Quindle Harbor Walking Guide"},
                {"7002", "Pebblewick Kitchen", "9102", "Pebblewick Cast Iron Primer"}};
        for (String[] row : rows) {
            JsonObject channel = new JsonObject(), article = new JsonObject();
            channel.addProperty("id", row[0]);
            channel.addProperty("name", row[1]);
            server.store().add("channelCategories", channel);
            article.addProperty("id", row[2]);
            article.addProperty("title", row[3]);
            article.addProperty("state", "published");
            article.addProperty("userId", "502");
            article.addProperty("channelCategoryId", row[0]);
            article.addProperty("publishedTime", "2026-01-10 10:00:00");
            server.store().add("articles", article);
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("id", "8801");
        tip.addProperty("title", "Thistlecrown Blender tip");
        server.store().add("disclosures", tip);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void channelLinkListsOnlyTheChannelsArticlesNewestOrMostLikedFirst() throws Exception {
        // A third article in channel 7001 with no likes, plus one like on 9101. The default order
        // puts Ferry Notes on top and the hot order puts the liked guide on top.
        AppCalls.add(server.store(), "articles", "{id:'9103',title:'Quindle Ferry Notes',state:'published',channelCategoryId:'7001'}");
        AppCalls.add(server.store(), "articleLikes", "{targetId:'9101',userId:'503'}");
        // Opens channel 7001 through the activity's own launcher, with the other arguments null or
        // zero.
        Activity channel = opened(from -> GeneralChannelActivity.launch(from, null, 7001, 0, 0, null));
        assertTrue(AppCalls.showsSoon(channel, "Quindle Harbor Walking Guide"));
        assertFalse(AppCalls.shows(channel.getWindow().getDecorView(), "Pebblewick Cast Iron Primer"));
        RecyclerView list = channel.findViewById(R.id.recycler_view);
        // Checks only the list's first row, so the order matters and not just whether the text is
        // present.
        assertTrue(AppCalls.shows(list.getChildAt(0), "Quindle Ferry Notes"));
        channel.findViewById(R.id.sort_hot).performClick();
        // Sorting by hot reloads the list, so the first row is polled until the liked article
        // reaches the top.
        AppCalls.until(() -> AppCalls.shows(list.getChildAt(0), "Quindle Harbor Walking Guide"));
        assertTrue(AppCalls.shows(list.getChildAt(0), "Quindle Harbor Walking Guide"));
    }

    @Test
    public void tripChannelOpensItsHomeWithTheDestinations() throws Exception {
        // The stored channel 7003 carries the destination child. The ChannelCategory passed in
        // sets only the id and the trip flag before the launcher opens the trip home.
        AppCalls.add(server.store(), "channelCategories", "{id:'7003',name:'Quindle Trips',tripChannel:true,children:[{id:'71',name:'Harborland'}]}");
        ChannelCategory trip = new ChannelCategory();
        trip.setId(7003);
        trip.setTripChannel(true);
        assertTrue(AppCalls.showsSoon(opened(from -> GeneralChannelActivity.startWithCategory(from, trip, 0L)), "Harborland"));
    }

    @Test
    public void articleLinkShowsThePublishedArticle() throws Exception {
        assertTrue(AppCalls.showsSoon(opened(from -> DeepLinkRouter.openGuideDetail(from, "9101")), "Quindle Harbor Walking Guide"));
    }

    @Test
    public void articlesGoodsButtonListsItsProducts() throws Exception {
        // Attaches a product list under sp to stored article 9101, giving its goods button
        // something to list.
        server.store().find("articles", "id", "9101").add("sp",
                com.google.gson.JsonParser.parseString("[{id:'601',title:'Marrowfield Tea Kettle',storeName:'Maple Electronics'}]"));
        Activity article = opened(from -> DeepLinkRouter.openGuideDetail(from, "9101"));
        assertTrue(AppCalls.showsSoon(article, "相关商品"));
        AppCalls.tap(article.getWindow().getDecorView(), "相关商品");
        // The goods screen is built from the intent the article started, so the list is read from
        // the article's own hand-off.
        Intent goods = Shadows.shadowOf(article).getNextStartedActivity();
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(BuyGoodsListActivity.class, goods).setup().get(), "Marrowfield Tea Kettle"));
    }

    @Test
    public void articlesFiguresButtonMakesTheRegionTablePictureToShare() throws Exception {
        // The share flag makes the figures button appear. The stored figures, matched by
        // articleId, supply one total row and one region row.
        server.store().find("articles", "id", "9101").addProperty("openImageShareButton", true);
        AppCalls.add(server.store(), "coronavirusInfo", "{articleId:'9101',title:'Quindle County Figures',"
                + "allStatistics:{stateName:'Quindle',showCountNum:'340'},regionStatistics:[{countyName:'Harborland',showCountNum:'120'}]}");
        Activity article = opened(from -> DeepLinkRouter.openGuideDetail(from, "9101"));
        AppCalls.until(() -> article.findViewById(R.id.btn_share_corona_info).isShown());
        article.findViewById(R.id.btn_share_corona_info).performClick();
        // The button may start the table screen only after its data arrives, so the test polls for
        // a started intent before taking it.
        AppCalls.until(() -> Shadows.shadowOf(article).peekNextStartedActivity() != null);
        Intent table = Shadows.shadowOf(article).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(RegionCoronaVirusInfoShareActivity.class, table).setup().get();
        // imagePath is read by reflection and waited on until it is set. The file it names must
        // then be non-empty.
        AppCalls.until(() -> ReflectionHelpers.getField(share, "imagePath") != null);
        assertTrue(new java.io.File((String) ReflectionHelpers.getField(share, "imagePath")).length() > 0);
    }

    @Test
    public void regionTableWithoutATotalRowListsEveryRegion() throws Exception {
        // Built without allStatistics, the table must still list both regions.
        corona.CoronaVirusInfo info = new com.google.gson.Gson().fromJson("{title:'Quindle County Figures',"
                + "regionStatistics:[{countyName:'Harborland',showCountNum:'120'},{countyName:'Pebblewick',showCountNum:'80'}]}", corona.CoronaVirusInfo.class);
        Intent table = new Intent(RuntimeEnvironment.getApplication(), RegionCoronaVirusInfoShareActivity.class).putExtra("corona_virus_info", info);
        Activity share = Robolectric.buildActivity(RegionCoronaVirusInfoShareActivity.class, table).setup().get();
        AppCalls.until(() -> ReflectionHelpers.getField(share, "imagePath") != null);
        // tableView is also read by reflection, and every text under its recycler_view is joined
        // into one string for the check.
        View tableView = ReflectionHelpers.getField(share, "tableView");
        String rows = AppCalls.texts(tableView.findViewById(R.id.recycler_view));
        assertTrue(rows, rows.contains("Harborland") && rows.contains("Pebblewick"));
    }

    @Test
    public void olderGuidePagerShowsTheChannelsAndTheirArticles() throws Exception {
        Activity pager = Robolectric.buildActivity(ShoppingGuidePagerActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(pager, "Pebblewick Kitchen"));
        assertTrue(AppCalls.showsSoon(pager, "Quindle Harbor Walking Guide"));
    }

    @Test
    public void disclosureHomeListsTheStoredTips() throws Exception {
        Activity home = Robolectric.buildActivity(DisclosureMainActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(home, "Thistlecrown Blender tip"));
    }

    /** The back key on an edited disclosure asks first and leaves the editor open. */
    @Test
    public void backKeyOnAnEditedDisclosureAsksBeforeClosing() throws Exception {
        // Typed text makes the disclosure edited. A full back press is sent as a down event and
        // then an up event.
        Activity editor = Robolectric.buildActivity(EditDisclosureActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.reasons_text)).setText("Half price this week");
        editor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void disclosureIsRefusedEmptyThenSentWithTheStoreProductAndStored() throws Exception {
        // Signs up a user and seeds a category allowed for disclosures, a deal whose url sits
        // under the seeded store's url, and that store.
        AppCalls.signUp(RuntimeEnvironment.getApplication(), "tipster");
        AppCalls.add(server.store(), "dealCategories", "{id:'kitchen',category_id:'kitchen',name_ch:'Pebblewick Kitchen',supported_category:['disclosure']}");
        AppCalls.add(server.store(), "deals", "{id:'9601',title:'Kettle',url:'https://store-one.example/kettle',categoryId:'kitchen'}");
        AppCalls.add(server.store(), "stores", "{id:'1',name:'Maple Electronics',url:'https://store-one.example/'}");
        Activity editor = Robolectric.buildActivity(EditDisclosureActivity.class).setup().get();
        editor.findViewById(R.id.tv_done).performClick();
        AppCalls.until(() -> true);
        // Done on the empty form must color the link label dm_main and send nothing, so the store
        // still holds only the seeded tip.
        int red = androidx.core.content.ContextCompat.getColor(editor, R.color.dm_main);
        assertEquals(red, ((android.widget.TextView) editor.findViewById(R.id.disclosure_link)).getCurrentTextColor());
        assertEquals(1, server.store().list("disclosures").size());
        // the goods search ends in the product editor (the store page's pictures are picked by the page's script)
        editor.findViewById(R.id.disclosure_link_text).performClick();
        // The link row starts the goods search for a result. That intent is the key for
        // receiveResult, and its extras are passed on to the product editor.
        Intent goods = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct product = new com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct();
        product.setUrl("https://store-one.example/kettle");
        product.setChoseImgUrls(new java.util.ArrayList<>(java.util.List.of("https://img.example/kettle.jpg")));
        // The product editor is built straight from EditGoodActivity.createIntent with the product
        // url and one chosen picture, so no store page is loaded.
        Activity edit = Robolectric.buildActivity(EditGoodActivity.class, EditGoodActivity.createIntent(editor, product, goods.getExtras())).setup().get();
        ((EditText) edit.findViewById(R.id.edit_good_name)).setText("Kettle half price");
        edit.findViewById(R.id.edit_good_done).performClick();
        // The product editor's result goes back to the disclosure editor, which then shows the
        // deal's category name.
        Shadows.shadowOf(editor).receiveResult(goods, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
        assertTrue(AppCalls.showsSoon(editor, "Pebblewick Kitchen"));
        ((EditText) editor.findViewById(R.id.store_discount_text)).setText("$19");
        // With a price typed, done sends. The stored disclosure is found by the product name typed
        // earlier and must keep the product url as originalUrl.
        editor.findViewById(R.id.tv_done).performClick();
        // the reply is handled (the editor closes) before the test ends, so nothing of it runs after
        AppCalls.until(editor::isFinishing);
        assertTrue(editor.isFinishing());
        assertEquals("https://store-one.example/kettle", server.store().find("disclosures", "title", "Kettle half price").get("originalUrl").getAsString());
    }

    @Test
    public void disclosureSearchListsTheMatchingTips() throws Exception {
        Activity search = Robolectric.buildActivity(SearchDisclosureActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edit_search_key_word);
        box.setText("Thistlecrown");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppCalls.showsSoon(search, "Thistlecrown Blender tip"));
    }

    @Test
    public void addingGoodsToADisclosureFindsAStoreByNameAndHandsBackItsLink() throws Exception {
        AppCalls.add(server.store(), "stores", "{id:'1',name:'Maple Electronics',url:'https://store-one.example/'}");
        // Both goods tests open this screen with actionFrom set to 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGoodsActivity.class).putExtra("actionFrom", 3);
        Activity goods = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();
        assertTrue(AppCalls.showsSoon(goods, "Maple Electronics"));
        EditText box = goods.findViewById(R.id.edit_text);
        box.setText("Maple");
        // Searching by name shows the store's domain, and tapping the domain starts the store site
        // for a result, which the test polls for.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppCalls.showsSoon(goods, "store-one.example"));
        AppCalls.tap(goods.findViewById(R.id.recycler_view), "store-one.example");
        AppCalls.until(() -> Shadows.shadowOf(goods).peekNextStartedActivityForResult() != null);
        Intent site = Shadows.shadowOf(goods).getNextStartedActivityForResult().intent;
        Activity web = Robolectric.buildActivity(StoreWebViewActivity.class, site).setup().get();
        // Done on the site is fed back to the goods screen. The goods screen must then finish and
        // return the store's url under disclosure.link.
        web.findViewById(R.id.store_done).performClick();
        Shadows.shadowOf(goods).receiveResult(site, Activity.RESULT_OK, Shadows.shadowOf(web).getResultIntent());
        assertTrue(goods.isFinishing());
        assertEquals("https://store-one.example/", Shadows.shadowOf(goods).getResultIntent().getStringExtra("disclosure.link"));
    }

    @Test
    public void pickingAKeptStoreAgainKeepsAllTenKeptStores() throws Exception {
        // initDirs is called before disclosureDir is read to build the file path.
        storage.FileUtils.initDirs(RuntimeEnvironment.getApplication());
        StringBuilder kept = new StringBuilder("[");
        // Writes ten kept stores, store-1 through store-10, each with str, id, domain and url
        // fields, into the disclosure directory's temp file the goods screen reads.
        for (int i = 1; i <= 10; i++) {
            kept.append(i > 1 ? "," : "").append("{str:'store-").append(i).append(".example',id:'s").append(i)
                    .append("',domain:'store-").append(i).append(".example',url:'https://store-").append(i).append(".example/'}");
        }
        String file = storage.FileUtils.disclosureDir + "dl_edit_disclosure_goods_to_get_link_temp_file";
        // Parsing and re-serializing turns the single-quoted text into strict JSON before it is
        // written.
        storage.FileUtils.writeBytes(file, com.google.gson.JsonParser.parseString(kept.append("]").toString()).toString().getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGoodsActivity.class).putExtra("actionFrom", 3);
        Activity goods = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();
        assertTrue(AppCalls.showsSoon(goods, "store-2.example"));
        AppCalls.tap(goods.getWindow().getDecorView(), "store-2.example");
        String left = new String(storage.FileUtils.readBytes(file));
        // Re-picking store-2 must move it ahead of store-1 while store-10 stays. With ten kept
        // stores, re-picking one drops none of them.
        assertTrue(left, left.indexOf("store-2.example") < left.indexOf("store-1.example") && left.contains("store-10.example"));
    }

    @Test
    public void overseasHubListsTheDealsOfItsFirstCategoryAndOpensItsTopGuide() throws Exception {
        // Seeds an overseas category in both languages, one deal in it, and a top guide that
        // shares id 9101 with the seeded article.
        AppCalls.add(server.store(), "dealCategories", "{id:'haitao-a',category_id:'haitao-a',name_ch:'海淘数码',category_type:'haitao',"
                + "supported_language:['ch','en'],supported_category:['deal'],support_haitao:true,supported_haitao:['ch','en']}");
        AppCalls.add(server.store(), "deals", "{id:'9501',title:'Marrowfield Tea Kettle',categoryId:'haitao-a',haitao:true,area:'us'}");
        AppCalls.add(server.store(), "guides", "{id:'9101',title:'Quindle Harbor Walking Guide',top:true,categoryId:'haitao-a'}");
        Activity hub = AppCalls.openLink("belvonor://www.bargainhub.example/haitao");
        assertTrue(AppCalls.showsSoon(hub, "Marrowfield Tea Kettle"));
        AppCalls.until(() -> hub.findViewById(R.id.guide_title) != null);
        // Climbs from the guide title to the first ancestor with a click listener, which is the
        // view that opens the guide.
        View guide = hub.findViewById(R.id.guide_title);
        while (!guide.hasOnClickListeners()) guide = (View) guide.getParent();
        guide.performClick();
        Intent intent = Shadows.shadowOf(hub).getNextStartedActivity();
        // The article screen's class is taken from the started intent and built with that intent.
        Class<? extends Activity> article = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(article, intent).setup().get(), "Quindle Harbor Walking Guide"));
    }

    @Test
    public void storeSiteOpensInTheWebView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreWebViewActivity.class).putExtra("url", "https://store-one.example/earbuds");
        WebView web = Robolectric.buildActivity(StoreWebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
        // Polls until the web view has loaded some url, then checks it is exactly the url extra.
        AppCalls.until(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://store-one.example/earbuds", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void insertingAPostListsTheUsersOwnMatchingPostsAndHandsBackThePickedOne() throws Exception {
        // The signed-in user owns 9103, while both seeded articles belong to user 502. Only 9103
        // may match the search for Quindle.
        UserProfile me = AppCalls.signUp(RuntimeEnvironment.getApplication(), "vesper");
        UserSession.saveLoginUser(me);
        AppCalls.add(server.store(), "articles", "{id:'9103',title:'Quindle Ferry Notes',state:'published',userId:'" + me.getId() + "'}");
        Activity add = Robolectric.buildActivity(AddPostActivity.class).setup().get();
        EditText box = add.findViewById(R.id.edit_text);
        box.setText("Quindle");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppCalls.showsSoon(add, "Quindle Ferry Notes"));
        assertFalse(AppCalls.shows(add.getWindow().getDecorView(), "Quindle Harbor Walking Guide"));
        AppCalls.tap(add.findViewById(R.id.recycler_view), "Quindle Ferry Notes");
        add.findViewById(R.id.img_done).performClick();
        // The picked posts come back as a serializable list under post_list, and its first entry
        // must be the tapped article.
        java.util.List<?> picked = (java.util.List<?>) Shadows.shadowOf(add).getResultIntent().getSerializableExtra("post_list");
        assertEquals("9103", ((com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem) picked.get(0)).getId());
    }

    @Test
    public void destinationPickerListsTheStoredDestinationsAndOpensThePickedOne() throws Exception {
        // A three-level tree: channel 7003, the destination Harborland, and its child Quindle
        // Harbor with id 711.
        AppCalls.add(server.store(), "channelCategories", "{id:'7003',name:'Quindle Trips',children:[{id:'71',name:'Harborland',"
                + "children:[{id:'711',name:'Quindle Harbor'}]}]}");
        Activity picker = Robolectric.buildActivity(SearchDestinationActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(picker, "Harborland"));
        AppCalls.tap(picker.getWindow().getDecorView(), "Quindle Harbor");
        // Tapping the child must start a screen with category_tag_id 711. A missing extra would
        // read as the default 0 and fail.
        assertEquals(711L, Shadows.shadowOf(picker).getNextStartedActivity().getLongExtra("category_tag_id", 0));
    }

    @Test
    public void draftPreviewShowsTheDraftAndTheCoverPickerItsImages() throws Exception {
        ArticleDraft draft = new ArticleDraft();
        draft.title = "Quindle Ferry Draft";
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), ArticleDraftPreviewActivity.class).putExtra("article_data", draft);
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(ArticleDraftPreviewActivity.class, preview).setup().get(), "Quindle Ferry Draft"));
        // Two images, one url and one local path, so the grid has two cells and the second holds
        // the local file.
        Intent picker = new Intent(RuntimeEnvironment.getApplication(), ArticleCoverPickerActivity.class)
                .putExtra("image_list", "[{\"url\":\"https://img.example/a.jpg\"},{\"url\":\"/sdcard/b.jpg\"}]");
        Activity covers = Robolectric.buildActivity(ArticleCoverPickerActivity.class, picker).setup().get();
        RecyclerView grid = covers.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a cell starts the crop screen for a result with that cell's path. The crop_image
        // it returns comes back out of the picker as imagepath.
        Intent crop = Shadows.shadowOf(covers).getNextStartedActivityForResult().intent;
        assertEquals("/sdcard/b.jpg", crop.getStringExtra("image_path"));
        Shadows.shadowOf(covers).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_image", "/sdcard/b_crop.jpg"));
        assertEquals("/sdcard/b_crop.jpg", Shadows.shadowOf(covers).getResultIntent().getStringExtra("imagepath"));
    }

    @Test
    public void categoryPickerListsTheCategoriesItIsGivenAndHandsBackThePickedOne() throws Exception {
        DealCategory kitchen = new DealCategory();
        kitchen.setName_ch("Pebblewick Kitchen");
        kitchen.setName_en("Pebblewick Kitchen");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetCategoryActivity.class)
                .putExtra("mCategoryDatas", new java.util.ArrayList<>(java.util.List.of(kitchen)));
        Activity picker = Robolectric.buildActivity(SetCategoryActivity.class, intent).setup().get();
        assertTrue(AppCalls.showsSoon(picker, "Pebblewick Kitchen"));
        android.widget.ListView list = picker.findViewById(R.id.subcategory_listview);
        // The position is the header count plus one, which here lands on the one category passed
        // in.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals("Pebblewick Kitchen", ((DealCategory) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("mDealCategorySelected")).getName_ch());
    }

    @Test
    public void topKolListShowsTheUsers() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'502',name:'KestrelOakhurst',level:6}");
        AppCalls.userApi();
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(KolTopListActivity.class).setup().get(), "KestrelOakhurst"));
    }

    @Test
    public void guideTabOfTheSearchResultsListsTheMatchingArticles() throws Exception {
        // Opens the search results on tab index 3, the guide tab, for the keyword Quindle with an
        // empty second string.
        Activity results = opened(from -> SearchLauncher.INSTANCE.openSearchResult(from, "Quindle", "", 3));
        assertTrue(AppCalls.showsSoon(results, "Quindle Harbor Walking Guide"));
    }

    /** The screen the app's own opener starts. */
    private static Activity opened(java.util.function.Consumer<Activity> opener) throws Exception {
        // The blank activity gives the opener something to start from. Its started intent names
        // the target, which is loaded by name and built with that same intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
