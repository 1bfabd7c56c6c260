package com.draleren.expressnews.local;

import static server.AppCalls.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ServiceTag;
import com.draleren.expressnews.local.city.LocalChangeActivity;
import com.draleren.expressnews.local.lawyer.LawyerEstateChannelActivity;
import com.draleren.expressnews.local.lawyer.LawyerIntroductionActivity;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.header.MayYouLikeAdapter;
import com.draleren.expressnews.local.main.header.MayYouLikeListActivity;
import com.draleren.expressnews.local.payment.activity.CartPaymentActivity;
import com.draleren.expressnews.local.payment.activity.CartPaymentStateActivity;
import com.draleren.expressnews.local.payment.activity.EditCardActivity;
import com.draleren.expressnews.local.payment.activity.UnifyPaymentActivity;
import com.draleren.expressnews.pribenex.main.PribeNexTabActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.medical.MedicalChannelActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.local.venue.BusinessServiceListActivity;
import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import app.install.AppChecker;
import app.model.UserProfile;
import server.AppCalls;
import server.BackendServer;
import server.Store;

/** Local links open their screens with what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LocalLinksTest {
    private BackendServer server;
    private Store store;

    @Before
    public void start() throws Exception {
        AppCalls.forgetRestClient();
        store = new Store(null, null);
        server = BackendServer.start(0, store);
        System.setProperty("belvonor.server", server.baseUrl());
        add("cities", "{id:'1',cityId:'1',name:'多伦多',nameEn:'Toronto',status:'opened',url:'toronto'}");
    }

    @After
    public void stop() {
        System.clearProperty("belvonor.server");
        server.stop();
    }

    private void add(String list, String json) {
        store.add(list, JsonParser.parseString(json).getAsJsonObject());
    }

    /** Opens the link the way the app does and lets the screen load from the server. */
    private Activity open(String link) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openSchemeUrlSimple(from, link);
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle();
        return screen;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The local link opens the local home of the chosen city with its feed tabs from the server. */
    @Test
    public void localLinkShowsTheCityAndItsFeedTabs() throws Exception {
        add("localFeeds", "{id:7,cityId:'1',name:'Food'}");
        LocalCity city = new LocalCity();
        city.setId("1");
        city.setName("多伦多");
        city.setStatus("opened");
        AppSettings.setUserSelectedDataCity(RuntimeEnvironment.getApplication(), city);
        Activity screen = open("belvonor://local/main");
        assertEquals(LocalHomeActivity.class, screen.getClass());
        assertTrue(shows(screen.getWindow().getDecorView(), "多伦多"));
        assertTrue(shows(screen.getWindow().getDecorView(), "Food"));
    }

    /** With no city chosen and no location, the city the user picks in the local home's city picker becomes its city. */
    @Test
    public void cityPickedInThePickerBecomesTheLocalHomesCity() throws Exception {
        add("localFeeds", "{id:7,cityId:'1',name:'Food'}");
        Activity home = open("belvonor://local/main");
        home.findViewById(R.id.local_main_city_name).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(LocalChangeActivity.class, asked.intent).setup().get();
        settle();
        assertTrue(tapRow(picker.getWindow().getDecorView(), "多伦多"));
        shadowOf(home).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        assertTrue(shows(home.findViewById(R.id.local_main_city_name), "多伦多"));
        assertTrue(shows(home.getWindow().getDecorView(), "Food"));
    }

    /** With no city chosen, the local home asks for the location through the permission library; allowed, and with no fix
     * coming, it opens the city picker. */
    @Test
    public void allowedLocationWithoutAFixOpensTheCityPicker() throws Exception {
        com.mb.library.app.App.gpsCityResolved = false;
        Activity home = open("belvonor://local/main");
        AppCalls.allowAsked(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LocalChangeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The city picker recreated (after a rotation) keeps one city list: the restored one, with no second added on top. */
    @Test
    public void cityPickerRecreatedKeepsOneCityList() throws Exception {
        org.robolectric.android.controller.ActivityController<LocalChangeActivity> picker =
                Robolectric.buildActivity(LocalChangeActivity.class).setup();
        settle();
        picker.recreate();
        settle();
        int lists = 0;
        for (androidx.fragment.app.Fragment f : picker.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.draleren.expressnews.local.city.LocalChangeFragment) lists++;
        }
        assertEquals(1, lists);
    }

    /** The city picker left while its city list is still on the way drops the late answer: no error shows. */
    @Test
    public void cityPickerLeftBeforeItsListArrivesShowsNoError() throws Exception {
        Robolectric.buildActivity(LocalChangeActivity.class).setup().pause().stop().destroy();
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A row of the opening-hours list rebound to another day, as when the list scrolls, shows only that day's hours. */
    @Test
    public void openingHoursRowReboundShowsOnlyItsDaysHours() {
        ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayInfo> days = new ArrayList<>();
        for (String[] d : new String[][]{{"Monday", "10:00-22:00"}, {"Sunday", "11:00-21:00"}}) {
            com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayInfo day = new com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayInfo();
            day.day = d[0];
            day.hours = new ArrayList<>(java.util.Collections.singletonList(d[1]));
            days.add(day);
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        com.draleren.expressnews.local.venue.BizFormatTimeAdapter adapter = new com.draleren.expressnews.local.venue.BizFormatTimeAdapter(screen);
        adapter.setItems(days);
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(screen);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(screen));
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        ViewGroup hours = row.itemView.findViewById(R.id.layout_content);
        assertEquals(1, hours.getChildCount());
        assertEquals("11:00-21:00", ((TextView) hours.getChildAt(0)).getText().toString());
    }

    /** Taps the list row (not a header) that shows the text, as a user's tap on it does. */
    private static boolean tapRow(View v, String text) {
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                if (position >= list.getHeaderViewsCount() && shows(list.getChildAt(i), text)) {
                    return list.performItemClick(list.getChildAt(i), position, 0);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapRow(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The dish link opens the business's album: each dish photo shows with its dish's name. */
    @Test
    public void dishLinkShowsTheAlbumsPhotosWithTheirDishNames() throws Exception {
        add("businesses", "{id:'501',cityId:'1',name:'Noodle House'}");
        add("dishes", "{id:'901',businessId:'501',name:'Spicy ramen'}");
        add("albumImages", "{id:'951',businessId:'501',type:'dish',dishId:'901',url:''}");
        Activity screen = open("belvonor://local/dish/main?businessId=501");
        assertTrue(shows(screen.getWindow().getDecorView(), "Spicy ramen"));
    }

    /** With no city chosen yet, the local home takes the city the device is in, as the server places its location. */
    @Test
    public void localHomeTakesTheCityOfTheDevicesLocation() throws Exception {
        add("cities", "{id:'2',cityId:'2',name:'温哥华',status:'opened',url:'vancouver',position:{lat:49.28,lon:-123.12}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager device = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity screen = Robolectric.buildActivity(LocalHomeActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(49.28);
        fix.setLongitude(-123.12);
        device.simulateLocation(fix);
        settle();
        assertTrue(shows(screen.getWindow().getDecorView(), "温哥华"));
        assertEquals("2", AppSettings.getUserSelectedDataCity(RuntimeEnvironment.getApplication()).getId());
    }

    /** The cart button of a voucher on the business page puts it in the signed-in user's cart, which the cart screen lists. */
    @Test
    public void voucherPutInTheCartFromTheBusinessPageShowsInTheCart() throws Exception {
        AppCalls.signUp(RuntimeEnvironment.getApplication(), "diner");
        add("businesses", "{id:'501',cityId:'1',name:'Sushi Place'}");
        add("vouchers", "{id:'801',businessId:'501',voucher:{voucherName:'Sushi $50 voucher',priceDesc:'$40',state:1,sku:5}}");
        open("belvonor://local/business/show?id=501").findViewById(R.id.voucher_shoppingcar).performClick();
        settle();
        Activity cart = Robolectric.buildActivity(LocalShoppingCarActivity.class).setup().get();
        settle();
        assertTrue(shows(cart.getWindow().getDecorView(), "Sushi $50 voucher"));
    }

    /** Buy-now on a voucher opens the pay page of its pre-order; paying with the saved card places the order, which the
     * billing stand-in leaves unpaid, and the result page shows it waiting for payment. */
    @Test
    public void voucherBoughtNowAndPaidByCardShowsUnpaidOnTheResultPage() throws Exception {
        signIn("buyer");
        add("businesses", "{id:'501',cityId:'1',name:'Sushi Place'}");
        add("vouchers", "{id:'801',businessId:'501',type:'3',voucher:{id:'801',voucherName:'Sushi $50 voucher',price:4000,value:5000,currency:'CAD',goodsGroupId:'g1',state:1,sku:5}}");
        Activity voucher = open("belvonor://local/voucher/show?bid=501&goodsId=801&type=3");
        voucher.findViewById(R.id.voucher_buy).performClick();
        settle();
        Activity pay = Robolectric.buildActivity(CartPaymentActivity.class, shadowOf(voucher).getNextStartedActivity()).setup().get();
        settle();
        pay.findViewById(R.id.conform_pay).performClick();
        settle();
        Activity result = Robolectric.buildActivity(CartPaymentStateActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 25 && !shows(result.findViewById(R.id.payment_fail), "待支付"); i++) settle();
        assertTrue(shows(result.findViewById(R.id.payment_fail), "待支付"));
        assertEquals("unpaid", store.list("orders").get(0).getAsJsonObject().get("state").getAsString());
    }

    /** A dish named in the recommend page's name dialog, with a photo picked from the photo wall, is uploaded and sent
     * as the business's recommended dish, and the page closes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recommendedDishWithItsPhotoIsSent() throws Exception {
        signIn("diner");
        add("businesses", "{id:'501',cityId:'1',name:'Noodle House'}");
        Activity page = open("belvonor://local/business/dish/add?businessId=501");
        hinted(page.getWindow().getDecorView(), "点击填写推荐菜名称").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        hinted(dialog, "请输入推荐菜名称").setText("Dumplings");
        AppCalls.tap(dialog, "确定");
        AppCalls.tap(page.getWindow().getDecorView(), "+ 图片");
        Intent wall = shadowOf(page).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("dumplings.jpg").getPath());
        shadowOf(page).receiveResult(wall, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagepath", picked));
        page.findViewById(R.id.text_next).performClick();
        settle();
        assertTrue(store.list("dishRecommendations").toString().contains("Dumplings"));
        assertTrue(page.isFinishing());
    }

    /** A store page's add-photo link for a dish opens the photo wall; the picked photo is uploaded (ImageUploadManager)
     * and committed to that dish of the business. */
    @Test
    public void dishPhotoPickedFromAStorePageIsUploadedToTheDish() throws Exception {
        signIn("snapper");
        add("businesses", "{id:'501',cityId:'1',name:'Noodle House'}");
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WapStoreAct.class).putExtra("url", "https://shop.example/");
        WapStoreAct page = Robolectric.buildActivity(WapStoreAct.class, web).setup().get();
        DeepLinkRouter.openSchemeUrlSimple(page, "belvonor://local/dish/addImage?businessId=501&dishId=901");
        ShadowActivity.IntentForResult wall = shadowOf(page).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("ramen.jpg").getPath());
        shadowOf(page).receiveResult(wall.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagepath", picked));
        settle();
        JsonObject sent = store.list("dishRecommendations").get(0).getAsJsonObject();
        assertEquals("901", sent.get("businessDishId").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());
    }

    /** A disclosure published from the posts tab's compose sheet (its result carries the new id) shows the tip popup
     * (ImagePopup) below the title; a tap on the tip closes it. */
    @Test
    public void publishedDisclosureShowsTheTipUntilTapped() throws Exception {
        signIn("tipster");
        PribeNexTabActivity tab = (PribeNexTabActivity) open("belvonor://pribenex/latestpost");
        tab.onCreateDisclosure();
        Intent editor = shadowOf(tab).getNextStartedActivity();
        shadowOf(tab).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("id", "77"));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        tip.getContentView().performClick();
        assertFalse(tip.isShowing());
    }

    /** The article editor's add-content button drops its menu (DropDownWindow); its goods entry closes the menu and
     * opens the goods picker. */
    @Test
    public void articleEditorAddMenuOpensTheGoodsPicker() throws Exception {
        signIn("writer");
        Activity editor = Robolectric.buildActivity(EditArticleActivity.class).setup().get();
        settle();
        editor.findViewById(R.id.add_content_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.product_layout).performClick();
        assertFalse(menu.isShowing());
        assertEquals(AddGoodsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** At the start, the home tab's column titles are the server's deal categories (DealCategoryManager). */
    @Test
    public void homeColumnsAreTheServersDealCategories() throws Exception {
        for (String column : new String[]{"latest:最新", "electronics:数码电子"}) {
            add("dealCategories", "{id:'" + column.split(":")[0] + "',category_id:'" + column.split(":")[0] + "',name_ch:'" + column.split(":")[1]
                    + "',category_type:'deal',supported_language:['ch','en'],supported_category:['deal'],hidden:false}");
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(shows(main.getWindow().getDecorView(), "数码电子"));
    }

    /** The venue's service tags list (opened by its start method: nothing in the app calls it) shows each tag. */
    @Test
    public void serviceTagsListShowsEachTag() throws Exception {
        ArrayList<ServiceTag> tags = new ArrayList<>();
        for (String name : new String[]{"Free parking", "Private rooms"}) {
            ServiceTag tag = new ServiceTag();
            tag.tagName = name;
            tags.add(tag);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessServiceListActivity.start(from, tags);
        Activity list = Robolectric.buildActivity(BusinessServiceListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(shows(list.getWindow().getDecorView(), "Free parking"));
        assertTrue(shows(list.getWindow().getDecorView(), "Private rooms"));
    }

    /** A small JPEG in the app's cache, as a picked photo. */
    private static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** The text view under v whose hint is hint, null if none. */
    private static TextView hinted(View v, String hint) {
        if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = hinted(((ViewGroup) v).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }

    /** A store page's openTrade call opens the unified checkout of its transaction with the order's lines; paying with
     * the saved card is declined by the billing stand-in, and the failure dialog says so. */
    @Test
    public void storePageTradeOpensTheCheckoutWhosePaymentIsDeclined() throws Exception {
        String me = signIn("shopper");
        add("orders", "{userId:'" + me + "',transactionId:'t7',orderTotalAmountDesc:'$40.00',list:[{details:[{title:'Sushi voucher',quantity:1,priceDesc:'$40.00'}]}]}");
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WapStoreAct.class).putExtra("url", "https://shop.example/");
        WapStoreAct page = Robolectric.buildActivity(WapStoreAct.class, web).setup().get();
        page.handleBridgeUrl("http://dmbridge/call?func=openTrade&params=" + Uri.encode("{\"transactionId\":\"t7\"}"));
        Activity checkout = Robolectric.buildActivity(UnifyPaymentActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(shows(checkout.getWindow().getDecorView(), "Sushi voucher ×1"));
        checkout.findViewById(R.id.conform_pay).performClick();
        settle();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "card declined"));
    }

    /** A store page takes the WeChat login code only from this app: its receiver for that broadcast is not exported. */
    @Test
    public void storePageTakesTheWechatCodeOnlyFromThisApp() {
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WapStoreAct.class).putExtra("url", "https://shop.example/");
        Robolectric.buildActivity(WapStoreAct.class, web).setup();
        int found = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("belvonor.ca.wechat.data.action.from.wapstore.activity")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(1, found);
    }

    /** Signs a new user in, with a default address and a saved card that has its billing address; returns the user's id. */
    private String signIn(String name) throws Exception {
        UserProfile user = AppCalls.signUp(RuntimeEnvironment.getApplication(), name);
        UserSession.saveLoginUser(user);
        add("addresses", "{userId:'" + user.getId() + "',userName:'Pat',address:'12 Quill St',city:'Toronto',isDefault:'true'}");
        add("cards", "{id:'61',userId:'" + user.getId() + "',cardToken:'tok_q',lastFour:'4242',addressLine1:'12 Quill St',isDefault:true}");
        return user.getId();
    }

    /** The map link shows the venue's address; with both map apps on the device the route button offers the two, and
     * the Waze row hands the venue's place to Waze. */
    @Test
    public void mapRouteOffersBothMapAppsAndOpensTheChosenOne() throws Exception {
        for (String app : new String[]{AppChecker.PACKAGE_GOOGLE_MAPS, AppChecker.PACKAGE_WAZE}) {
            ComponentName launcher = new ComponentName(app, app + ".Main");
            ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            device.addActivityIfNotPresent(launcher);
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            device.addIntentFilterForActivity(launcher, main);
        }
        Activity map = open("belvonor://map/open?address=12%20Quill%20St&lat=43.65&lon=-79.38");
        assertTrue(shows(map.findViewById(R.id.text_venue_addr), "12 Quill St"));
        map.findViewById(R.id.btn_route_map).performClick();
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shows(chooser, "使用谷歌地图打开"));
        chooser.findViewById(R.id.more_report).performClick();
        assertEquals("https://waze.com/ul?ll=43.65,-79.38", shadowOf(map).getNextStartedActivity().getDataString());
    }

    /** On the personalized deal list, a deal's not-interested button offers its reasons; the tapped reason sends the
     * dislike, which the server keeps, and the deal leaves the list. */
    @Test
    public void dislikedPersonalizedDealIsSentAndLeavesTheList() throws Exception {
        add("deals", "{id:'31',title:'Kettle 25% off',categoryId:'personalized',recInfo:{tags:[{name:'Not into kettles'}]}}");
        Activity list = open("belvonor://recommend/deal-list");
        list.findViewById(R.id.deal_vh_rec_tag_button).performClick();
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) reasons.findViewById(R.id.recycle_tag)).getChildAt(0).performClick();
        settle();
        assertEquals("deal:31", store.list("dislikes").get(0).getAsJsonObject().get("targetId").getAsString());
        assertFalse(shows(list.getWindow().getDecorView(), "Kettle 25% off"));
    }

    /** The saved-cards link lists the user's card; a tap on it opens the card's editor, and saving sends the edit and closes it. */
    @Test
    public void savedCardOpensItsEditorWhichSavesIt() throws Exception {
        String me = AppCalls.signUp(RuntimeEnvironment.getApplication(), "payer").getId();
        add("cards", "{id:'61',userId:'" + me + "',cardToken:'tok_q',lastFour:'4242',name:'Pat Payer',expMonth:'12',expYear:'2030'}");
        Activity cards = open("belvonor://credit-cards");
        ArrayList<View> rows = new ArrayList<>();
        cards.getWindow().getDecorView().findViewsWithText(rows, "4242", View.FIND_VIEWS_WITH_TEXT);
        View row = rows.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Intent edit = shadowOf(cards).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(EditCardActivity.class, edit).setup().get();
        settle();
        editor.findViewById(R.id.done).performClick();
        settle();
        assertTrue(editor.isFinishing());
    }

    /** The event, dish and firm-member links open their details: the event's title, the dish's name, the firm's team. */
    @Test
    public void detailLinksShowTheirRecords() throws Exception {
        add("businesses", "{id:'501',cityId:'1',name:'Noodle House'}");
        add("businesses", "{id:'503',cityId:'1',name:'Law Partners',type:'legal',member:{name:'Attorney Team',desc:'Immigration'}}");
        add("localDeals", "{id:'702',dealId:'702',cityId:'1',type:'event',contentType:'event',title:'Smile festival tickets',price:'0',venueIds:['501']}");
        add("dishes", "{id:'901',businessId:'501',name:'Spicy ramen'}");
        assertTrue(shows(open("belvonor://local/event?id=702").getWindow().getDecorView(), "Smile festival tickets"));
        assertTrue(shows(open("belvonor://local/dish/show?id=901").getWindow().getDecorView(), "Spicy ramen"));
        assertTrue(shows(open("belvonor://local/business/member?id=503").getWindow().getDecorView(), "Attorney Team"));
    }

    /** The may-you-like list (opened by class: its only opener, LocalCategoryFragment2, is unused) lists the city's liked deals. */
    @Test
    public void mayYouLikeListsTheCitysLikedDeals() throws Exception {
        add("localDeals", "{id:'703',dealId:'703',cityId:'1',type:'like_list',contentType:'local',title:'Liked hotpot deal',price:'30'}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MayYouLikeListActivity.class).putExtra("mCityId", "1");
        Activity list = Robolectric.buildActivity(MayYouLikeListActivity.class, intent).setup().get();
        settle();
        assertTrue(shows(list.getWindow().getDecorView(), "Liked hotpot deal"));
    }

    /** The may-you-like list's footer row, once reached, asks its listener for the next page. */
    @Test
    public void mayYouLikeFooterAsksForTheNextPage() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<LocalExt> items = new ArrayList<>();
        LocalExt item = new LocalExt();
        item.setType("local");
        items.add(item);
        MayYouLikeAdapter adapter = new MayYouLikeAdapter(screen, items);
        adapter.setAllList(true);
        adapter.canLoadMore(true);
        int[] asked = {0};
        adapter.setLoadMoreListener(() -> asked[0]++);
        int footer = adapter.getItemCount() - 1;
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(footer));
        adapter.onBindViewHolder(holder, footer);
        assertEquals(1, asked[0]);
    }

    /** A lawyer introduction whose request fails on the request's thread shows the network-error toast. */
    @Test
    public void lawyerIntroductionErrorOnTheRequestThreadShowsItsToast() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerIntroductionActivity.class).putExtra("businessId", "503");
        LawyerIntroductionActivity screen = Robolectric.buildActivity(LawyerIntroductionActivity.class, intent).setup().get();
        Throwable[] thrown = {null};
        Thread request = new Thread(() -> {
            try {
                screen.onError(500, "api_business_member");
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        request.start();
        request.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(thrown[0]);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** On the cooperation page a web link that merely holds "tel:" in its query loads in the page. */
    @Test
    public void cooperationPageLoadsALinkHoldingTelInItsQuery() throws Exception {
        chooseCity1();
        Activity home = open("belvonor://local/main");
        home.findViewById(R.id.local_main_cooperation).performClick();
        Activity page = Robolectric.buildActivity(CooperationWebView.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.cooperation_webview);
        String link = "https://www.deals.example/mob/local/cooperation/contact?via=tel:4165550100";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    /** The local home's cooperation entry opens the business-cooperation page for the home's city. */
    @Test
    public void cooperationEntryOpensTheCitysCooperationPage() throws Exception {
        chooseCity1();
        Activity home = open("belvonor://local/main");
        home.findViewById(R.id.local_main_cooperation).performClick();
        Activity page = Robolectric.buildActivity(CooperationWebView.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.cooperation_webview)).getLastLoadedUrl().contains("city_id=1"));
    }

    /** A word typed in the local home's search and sent lists the city's businesses whose name holds it. */
    @Test
    public void localSearchListsTheCitysBusinessesByName() throws Exception {
        chooseCity1();
        add("businesses", "{id:'501',cityId:'1',name:'Noodle House'}");
        add("businesses", "{id:'502',cityId:'1',name:'Dental Studio'}");
        Activity home = open("belvonor://local/main");
        home.findViewById(R.id.search_text).performClick();
        Activity search = Robolectric.buildActivity(LocalSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText field = (EditText) ((ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        field.setText("noodle");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity list = Robolectric.buildActivity(LocalTabsListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(shows(list.getWindow().getDecorView(), "Noodle House"));
        assertFalse(shows(list.getWindow().getDecorView(), "Dental Studio"));
    }

    private static void chooseCity1() {
        LocalCity city = new LocalCity();
        city.setId("1");
        city.setStatus("opened");
        AppSettings.setUserSelectedDataCity(RuntimeEnvironment.getApplication(), city);
    }

    /** A business link opens the business page with the business and the vouchers it sells, loaded from the server. */
    @Test
    public void businessLinkShowsTheBusinessAndItsVouchers() throws Exception {
        add("businesses", "{id:'501',cityId:'1',name:'Sushi Place'}");
        add("vouchers", "{id:'801',businessId:'501',voucher:{voucherName:'Sushi $50 voucher',priceDesc:'$40',state:1,sku:5}}");
        Activity screen = open("belvonor://local/business/show?id=501");
        assertEquals(BusinessDetailActivity.class, screen.getClass());
        assertTrue(shows(screen.getWindow().getDecorView(), "Sushi Place"));
        assertTrue(shows(screen.getWindow().getDecorView(), "Sushi $50 voucher"));
    }

    /** A tap on a business's opening hours shows the hours of each open day. */
    @Test
    public void businessHoursTapShowsEachOpenDay() throws Exception {
        add("businesses", "{id:'501',cityId:'1',name:'Sushi Place',formatHours:{today:{day:'Monday',hours:['10:00-22:00'],open:true},"
                + "openDay:[{day:'Monday',hours:['10:00-22:00'],open:true},{day:'Sunday',hours:['11:00-21:00'],open:true}]}}");
        Activity screen = open("belvonor://local/business/show?id=501");
        screen.findViewById(ca.com.belvonor.android.R.id.rl_time).performClick();
        settle();
        View hours = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(hours, "Sunday"));
        assertTrue(shows(hours, "11:00-21:00"));
    }

    /** A local deal link opens the deal with the address of its venue. */
    @Test
    public void localDealLinkShowsTheDealAndItsVenue() throws Exception {
        add("businesses", "{id:'501',cityId:'1',name:'Sushi Place',address:'12 Quill St'}");
        add("localDeals", "{id:'701',cityId:'1',type:'local',title:'Lunch set 2 for 1',venueIds:['501']}");
        Activity screen = open("belvonor://local/show?id=701");
        assertTrue(shows(screen.getWindow().getDecorView(), "Lunch set 2 for 1"));
        assertTrue(shows(screen.getWindow().getDecorView(), "12 Quill St"));
    }

    /** A login while a local deal is open reloads the deal, so what changed on the server shows. */
    @Test
    public void loginWhileALocalDealIsOpenReloadsIt() throws Exception {
        add("localDeals", "{id:'701',cityId:'1',type:'local',title:'Lunch set 2 for 1'}");
        Activity screen = open("belvonor://local/show?id=701");
        store.find("localDeals", "id", "701").addProperty("title", "Lunch set 3 for 1");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("loginok"));
        settle();
        assertTrue(shows(screen.getWindow().getDecorView(), "Lunch set 3 for 1"));
    }

    /** A channel sub-category link lists the city's businesses of the channel's sub-categories, each counted. */
    @Test
    public void channelTagLinkListsTheSubCategoriesBusinesses() throws Exception {
        add("localChannels", "{cityId:'1',type:'cosmetics',name:'Beauty',category:{id:31,name:'Beauty',children:[{id:311,name:'Teeth'}]}}");
        add("businesses", "{id:'502',cityId:'1',name:'Dental Studio',categoryId:'311',topCategoryId:'31'}");
        Activity screen = open("belvonor://local/channel/subcategory?type=cosmetics&cityId=1&topCategoryId=31");
        assertTrue(shows(screen.getWindow().getDecorView(), "多伦多·Beauty"));
        assertTrue(shows(screen.getWindow().getDecorView(), "Teeth (1)"));
        assertTrue(shows(screen.getWindow().getDecorView(), "Dental Studio"));
    }

    /** A beauty channel link opens the medical channel home of that city. */
    @Test
    public void beautyChannelLinkShowsTheChannel() throws Exception {
        add("localChannels", "{cityId:'1',type:'cosmetics',name:'Beauty'}");
        Activity screen = open("belvonor://local/channel/main?type=cosmetics&cityId=1");
        assertEquals(MedicalChannelActivity.class, screen.getClass());
        assertTrue(shows(screen.getWindow().getDecorView(), "Beauty"));
    }

    /** A legal channel link opens the lawyer channel home, titled with the channel's name, its recommended lawyers
     * (the channel's member businesses) in their section. */
    @Test
    public void legalChannelLinkShowsTheChannelAndItsLawyers() throws Exception {
        add("localChannels", "{cityId:'1',type:'legal',name:'Lawyers'}");
        add("businesses", "{id:'503',cityId:'1',name:'Gravlax Law',channelType:'legal',member:{name:'Gravlax Team'}}");
        Activity screen = open("belvonor://local/channel/main?type=legal&cityId=1");
        assertEquals(LawyerEstateChannelActivity.class, screen.getClass());
        assertEquals("Lawyers", screen.getTitle().toString());
        assertTrue(shows(screen.getWindow().getDecorView(), "Gravlax Law"));
    }

    /** With a chosen city, a feed link opens the city's list of that kind, read as the paged result. */
    @Test
    public void feedLinkListsTheChosenCitysNewBusinesses() throws Exception {
        add("businesses", "{id:'504',cityId:'1',name:'Tea Corner',type:'new'}");
        add("businesses", "{id:'505',cityId:'1',name:'Old Diner',type:'food'}");
        feedLinkLists("belvonor://local/feed/new", LocalTabsListActivity.class, "Tea Corner", "Old Diner");
    }

    /** A category link, once a city is chosen, lists that city's businesses of the category. */
    @Test
    public void categoryLinkListsTheChosenCitysBusinessesOfTheCategory() throws Exception {
        add("businesses", "{id:'501',cityId:'1',categoryId:'11',name:'Noodle House'}");
        add("businesses", "{id:'503',cityId:'1',categoryId:'321',name:'Law Partners'}");
        feedLinkLists("belvonor://local/feed/category?id=11", LocalCategoryActivity.class, "Noodle House", "Law Partners");
    }

    /** With city 1 chosen, the feed link opens its screen, which lists the one business and not the other. */
    private void feedLinkLists(String link, Class<?> screenClass, String listed, String left) throws Exception {
        chooseCity1();
        Activity screen = open(link);
        assertEquals(screenClass, screen.getClass());
        assertTrue(shows(screen.getWindow().getDecorView(), listed));
        assertFalse(shows(screen.getWindow().getDecorView(), left));
    }
}
