/*
 * Runs the product screens under Robolectric against a backend that AppCalls starts fresh for each
 * test and stops afterwards. Before each test, start() seeds one category tree, Home (102) holding
 * Kitchen (10201), and one product, 812, filed under Kitchen with brand 501. Each test then opens
 * a screen by the main tab, by a deep link, or by building the activity from an intent. It waits
 * with AppCalls.showsSoon or AppCalls.until for the expected text or state. Some tests add more
 * records to server.store() before opening the screen, or read records back from it afterwards.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;

import app.deeplink.DeepLinkRouter;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.main.MainActivity;
import com.mb.library.app.App;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.AppCalls;
import server.BackendServer;

/** The product screens, from the launcher's tab, the app's links or by class. */
@RunWith(RobolectricTestRunner.class)
public class SingleProductScreensTest {
    /**
     * A new server is made by start() for every test and stopped by stop(); tests seed it and read
     * it back through store().
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The server has to exist before seeding, because the records below go into its store.
        server = AppCalls.startServer();
        JsonObject sub = new JsonObject(), top = new JsonObject();
        // The product's categoryId points at this subcategory, so screens opened on the top
        // category 102 reach the product only through this child.
        sub.addProperty("id", "10201");
        sub.addProperty("name", "Kitchen");
        top.addProperty("id", "102");
        top.addProperty("name", "Home");
        // The subCategories array is created empty and then given its one child, nesting Kitchen
        // under Home.
        top.add("subCategories", new JsonArray());
        top.getAsJsonArray("subCategories").add(sub);
        server.store().add("spCategories", top);
        JsonObject sp = new JsonObject();
        sp.addProperty("id", "812");
        sp.addProperty("title", "Harbourline Kettle");
        sp.addProperty("titleCn", "Harbourline Kettle");
        // Files the kettle under Kitchen (10201), not directly under Home (102).
        sp.addProperty("categoryId", "10201");
        // Brand 501 and its name Brandolux are what the brand link test and both brand picker
        // tests look for.
        sp.addProperty("brandId", "501");
        sp.addProperty("brandNameCn", "Brandolux");
        server.store().add("singleProducts", sp);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void productsTabShowsTheStoredProducts() throws Exception {
        // setup() takes the activity through create, start and resume, so its tabs exist before
        // one is chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the one this test expects to list the stored products.
        main.selectTab(1);
        assertTrue(AppCalls.showsSoon(main, "Harbourline Kettle"));
    }

    @Test
    public void newestListShowsTheStoredProducts() throws Exception {
        // openLink routes the link and returns the activity it opened; the wait covers the
        // asynchronous load of the list.
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://product/new"), "Harbourline Kettle"));
    }

    @Test
    public void rankLinksListTheProducts() throws Exception {
        // Three different links are each expected to land on a list that shows the same seeded
        // product.
        for (String link : new String[]{"belvonor://product/hot", "belvonor://product/trending", "belvonor://charts/product"}) {
            assertTrue(AppCalls.showsSoon(AppCalls.openLink(link), "Harbourline Kettle"));
        }
    }

    @Test
    public void categoryLinkShowsTheStoredCategories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the app's category cache holds at least one category, so the list opened
        // next has something to show.
        AppCalls.until(() -> !App.getInstance().getSpCategoryCache().getCategories().isEmpty());
        DeepLinkRouter.openSchemeUrlWithBundle(main, "belvonor://product/category", new Bundle());
        // Under Robolectric the started activity is only recorded, so the test builds the category
        // list itself from that recorded intent.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(SPCategoryListActivity.class, intent).setup().get(), "Home"));
    }

    /** The category screen opened on a category that is not the first shows that category's part. */
    @Test
    public void categoryScreenOpenedOnACategoryShowsThatCategory() throws Exception {
        // Adds a second top category, Garden (103), with one subcategory, so the cache holds two
        // entries, in the order Home then Garden.
        AppCalls.add(server.store(), "spCategories", "{id:'103',name:'Garden',subCategories:[{id:'10301',name:'Shed'}]}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Requires more than one cached category, so that Garden is loaded before the screen asks
        // for it.
        AppCalls.until(() -> App.getInstance().getSpCategoryCache().getCategories().size() > 1);
        // Asks for 103, the second cached category, so showing it proves the screen selects by id
        // and does not fall back to the first.
        Intent intent = new Intent().putExtra("categoryId", "103");
        // The expected text is a fixed prefix followed by the category name.
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(SPCategoryListActivity.class, intent).setup().get(), "全部Garden"));
    }

    @Test
    public void selectedGoodsLinkOfOneCategoryListsItsProducts() throws Exception {
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://product/cate?ids=10201"), "Harbourline Kettle"));
    }

    @Test
    public void categoryTabsListTheCategorysProducts() throws Exception {
        // Given the top category 102, the tabs are expected to list the kettle, which is filed one
        // level down under 10201.
        assertTrue(AppCalls.showsSoon(byClass(SPCombineListActivity.class, "categoryId", "102"), "Harbourline Kettle"));
    }

    /** With no stored categories and no answer from the server, the category tabs show their retry button. */
    @Test
    public void categoryTabsOfferRetryWhenTheCategoriesFailToLoad() throws Exception {
        // This address is set for the app's backend, and the existing test comment expects no
        // answer from it; forgetRestClient drops the cached client so the next request uses it.
        System.setProperty("belvonor.server", "http://127.0.0.1:9");
        AppCalls.forgetRestClient();
        // This screen is opened only after the address change, so its category request goes to the
        // new address.
        Activity tabs = byClass(SPCombineListActivity.class, "categoryId", "102");
        View retry = tabs.findViewById(R.id.ld_load_retry);
        // The retry view exists from the start but stays hidden until loading fails, so the test
        // waits for it to be shown.
        AppCalls.until(retry::isShown);
        assertTrue(retry.isShown());
    }

    /** Pulling the category result down after its first page reloads page 1, so a product added since shows. */
    @Test
    public void categoryResultPullToRefreshReloadsTheFirstPage() throws Exception {
        // byClass always puts one extra; a "none" key with an empty value is used where the screen
        // needs no particular extra.
        Activity result = byClass(SPCategorySelectResultActivity.class, "none", "");
        // The first page must be loaded first, so that the refresh below is a second load.
        assertTrue(AppCalls.showsSoon(result, "Harbourline Kettle"));
        // Quokka Case is added after the first page loaded, in the same subcategory 10201, so it
        // can only appear through the reload.
        AppCalls.add(server.store(), "singleProducts", "{id:'813',title:'Quokka Case',titleCn:'Quokka Case',categoryId:'10201',brandId:'501'}");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) result.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        // Passes only if the pull to refresh fetched page 1 again and took in the product added
        // since.
        assertTrue(AppCalls.showsSoon(result, "Quokka Case"));
    }

    @Test
    public void brandTagGroupsListEachBrandsProducts() throws Exception {
        // The type extra set to brand is expected to make the screen list products grouped by
        // brand.
        assertTrue(AppCalls.showsSoon(byClass(BrandStoreCategoryListActivity.class, "type", "brand"), "Harbourline Kettle"));
    }

    @Test
    public void categoryResultListsTheProducts() throws Exception {
        assertTrue(AppCalls.showsSoon(byClass(SPCategorySelectResultActivity.class, "none", ""), "Harbourline Kettle"));
    }

    /** A category's product list (全部Home) counts only the products of that category and below. */
    @Test
    public void categoryResultCountsTheCategorysProductsOnly() throws Exception {
        // Category 105 is neither Home (102) nor one of its children, so this product must be left
        // out of Home's count.
        AppCalls.add(server.store(), "singleProducts", "{id:'813',title:'Quokka Case',categoryId:'105'}");
        Robolectric.buildActivity(MainActivity.class).setup();
        AppCalls.until(() -> !App.getInstance().getSpCategoryCache().getCategories().isEmpty());
        // The screen is opened on Home by id and name together.
        Intent intent = new Intent().putExtra("id", "102").putExtra("name", "Home");
        // With the kettle counted and Quokka Case excluded, the count text expects exactly 1.
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(SPCategorySelectResultActivity.class, intent).setup().get(), "共1个"));
    }

    @Test
    public void filtersBrandPickerListsTheBrands() throws Exception {
        Activity result = byClass(SPCategorySelectResultActivity.class, "none", "");
        // The brand row is filled asynchronously, so the test waits for Brandolux before clicking
        // through to the full picker.
        AppCalls.until(() -> AppCalls.shows(result.getWindow().getDecorView(), "Brandolux"));
        result.findViewById(R.id.txt_brand_more).performClick();
        // The picker is built from the intent the screen tried to start, so it receives the extras
        // the filter passed on.
        Intent picker = Shadows.shadowOf(result).getNextStartedActivity();
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(SPSelectTagBrandStoreActivity.class, picker).setup().get(), "Brandolux"));
    }

    /** A price range too large for an int is taken when the keyboard closes, its ends put in order. */
    @Test
    public void categoryResultTakesALargePriceRangeWhenTheKeyboardCloses() throws Exception {
        Activity result = byClass(SPCategorySelectResultActivity.class, "none", "");
        EditText min = result.findViewById(R.id.edit_minprice), max = result.findViewById(R.id.edit_maxprice);
        // Both values are larger than an int's maximum (2147483647), and the minimum is entered
        // larger than the maximum.
        min.setText("30000000000");
        max.setText("20000000000");
        View root = ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
        // Empty window insets, with no keyboard inset, stand for the keyboard having closed; this
        // is the moment the screen should read the range.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        // Runs any work the inset change posted to the main looper before the fields are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Trace: min 30000000000 and max 20000000000 come back as min 20000000000 and max
        // 30000000000, so the ends were swapped without overflowing an int.
        assertEquals("20000000000", min.getText().toString());
        assertEquals("30000000000", max.getText().toString());
    }

    /** The brand picker opened with no filter or selection lists the brands. */
    @Test
    public void brandPickerWithoutAFilterListsTheBrands() throws Exception {
        // An intent with no extras checks that the picker lists brands when it has neither a
        // filter nor a prior selection.
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(SPSelectTagBrandStoreActivity.class, new Intent()).setup().get(), "Brandolux"));
    }

    @Test
    public void filtersMoreBrandsShowsItsWordAndItsTapOpensTheBrandPicker() throws Exception {
        Activity result = byClass(SPCategorySelectResultActivity.class, "none", "");
        // The brand section is looked up before the drawer opens; the test later searches only
        // inside it.
        android.view.View brands = result.findViewById(R.id.rl_brand_filter);
        // the filter button ignores taps in the first half second of the (test's) clock; its drawer then slides in as frames are drawn
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Taps the view whose text matches the filter label, which opens the drawer.
        AppCalls.tap(result.getWindow().getDecorView(), "筛选");
        android.view.View window = result.getWindow().getDecorView();
        // A bitmap the size of the window gives each draw() call real pixels to draw into.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Thirty frames at 20 ms each advance the clock by 600 ms, drawing every frame so the
        // slide-in animation can run to its end.
        for (int i = 0; i < 30; i++) {
            window.draw(frame);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // A width above zero shows the more-brands text was laid out once the drawer finished
        // sliding in.
        assertTrue(AppCalls.withText(brands, "更多品牌").getWidth() > 0);
        AppCalls.tap(brands, "更多品牌");
        Intent picker = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(SPSelectTagBrandStoreActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is started with the brand search type as its intent action, not only with the
        // right class.
        assertEquals(SPSelectTagBrandStoreActivity.SearchType.INSTANCE.getBrand(), picker.getAction());
    }

    @Test
    public void preferencePagesOfferTheStoredCategoriesAndSaveTheChosenOne() throws Exception {
        // A categories label, id 31, whose value is the Kitchen subcategory that was seeded.
        AppCalls.add(server.store(), "adviseLabels", "{group:'categories',id:31,type:2,name:'Kitchenware',value:'10201'}");
        Activity pages = AppCalls.openLink("belvonor://product/preference");
        // The labels come from the server, so the page waits until the label shows before stepping
        // on.
        AppCalls.until(() -> AppCalls.shows(pages.getWindow().getDecorView(), "Kitchenware"));
        // The step button advances the pages; the label is expected to be offered again on the
        // page after it.
        pages.findViewById(R.id.btn_step).performClick();
        assertTrue(AppCalls.showsSoon(pages, "Kitchenware"));
        ((android.view.ViewGroup) pages.findViewById(R.id.tag_cloud)).getChildAt(0).performClick();
        // Two more steps pass the remaining pages and finish the activity.
        pages.findViewById(R.id.btn_step).performClick();
        pages.findViewById(R.id.btn_step).performClick();
        AppCalls.until(pages::isFinishing);
        // The saved choice is matched by its id, written as the JSON number 31.
        assertTrue(server.store().list("adviseChoices").toString().contains("{\"id\":31,"));
    }

    @Test
    public void preferencesOfferTheStoredLabelChoicesAndSaveTheChosenOne() throws Exception {
        JsonObject label = new JsonObject();
        label.addProperty("group", "gender");
        label.addProperty("id", 2);
        label.addProperty("type", 1);
        label.addProperty("name", "Femmes");
        label.addProperty("value", "female");
        // A gender label, id 2, value female; the preferences screen is expected to show its name.
        server.store().add("adviseLabels", label);
        // The screen is opened only after the label is stored, so its first load fetches it.
        Activity preferences = byClass(PreferenceActivity.class, "none", "");
        assertTrue(AppCalls.showsSoon(preferences, "Femmes"));
        // Picks the female choice before confirming.
        preferences.findViewById(R.id.cb_female).performClick();
        // the OK button takes no tap in its first half second (ThrottledClickListener)
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        preferences.findViewById(R.id.btn_ok).performClick();
        AppCalls.until(preferences::isFinishing);
        // The stored preferences should hold the value female taken from the picked label.
        assertTrue(server.store().list("preferences").toString().contains("female"));
    }

    @Test
    public void subjectLinkShowsTheStoredSubject() throws Exception {
        JsonObject subject = new JsonObject();
        subject.addProperty("id", "5");
        subject.addProperty("title", "Springfest");
        subject.add("spIds", new JsonArray());
        subject.getAsJsonArray("spIds").add("812");
        // Subject 5 names the seeded product 812 in its spIds.
        server.store().add("spSubjects", subject);
        // The link carries the subject's id and name; the screen is expected to show the stored
        // title.
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://product/event/show?id=5&name=Springfest"), "Springfest"));
    }

    @Test
    public void brandLinkListsTheBrandsProductsOnly() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("id", "813");
        other.addProperty("title", "Quokka Case");
        other.addProperty("brandId", "502");
        // A second product with brand 502, which the brand 501 page must leave out.
        server.store().add("singleProducts", other);
        Activity brand = AppCalls.openLink("belvonor://product/brand/501");
        assertTrue(AppCalls.showsSoon(brand, "Harbourline Kettle"));
        // Checked right after showsSoon has returned, so the list has loaded; shows looks only
        // once, without waiting.
        assertFalse(AppCalls.shows(brand.getWindow().getDecorView(), "Quokka Case"));
    }

    @Test
    public void aggregateLinkListsTheProductsItNames() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("id", "77");
        group.addProperty("name", "Kitchen picks");
        group.add("spIds", new JsonArray());
        group.getAsJsonArray("spIds").add("812");
        // Tag group 77 lists only product 812.
        server.store().add("tagGroups", group);
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://product/aggregate/77"), "Harbourline Kettle"));
    }

    /** The A-Z brand list; no screen of the app adds BrandStoreFragment, so a bare activity hosts it. */
    @Test
    public void brandIndexListsTheAggregatesBrands() throws Exception {
        // Tag group 78 holds one brand tag, 502, with the name Quokka that the index should show.
        AppCalls.add(server.store(), "tagGroups", "{id:'78',name:'Brands',tags:[{id:'502',resName:'Quokka'}]}");
        // A bare FragmentActivity hosts the fragment, and the fragment is given only the group id.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        BrandStoreFragment brands = new BrandStoreFragment();
        Bundle args = new Bundle();
        args.putString("id", "78");
        brands.setArguments(args);
        // commitNow attaches the fragment at once, so its loading starts before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, brands).commitNow();
        assertTrue(AppCalls.showsSoon(host, "Quokka"));
    }

    /**
     * An aggregate row of the products tab (the stand-in server sends no such module, so a bare activity hosts it):
     * once the tab's list lets go of its adapters, as the tab does when it closes, the row's products stop counting time.
     */
    @Test
    public void aggregateRowsProductsStopCountingWhenTheTabsListLetsGo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is built in code from a single product, 812, wrapped in an aggregate and a
        // contentAgg module.
        app.discover.UgcItem kettle = new app.discover.UgcItem();
        kettle.spId = "812";
        kettle.titleCn = "Harbourline Kettle";
        kettle.discountDescCn = "";
        app.discover.SearchAggregate aggregate = new app.discover.SearchAggregate();
        aggregate.getSpList().add(kettle);
        app.discover.HomeModule module = new app.discover.HomeModule();
        module.setType("contentAgg");
        module.setContentAgg(aggregate);
        com.draleren.expressnews.singleproduct.adapter.SPHomeContentAggAdapter row =
                new com.draleren.expressnews.singleproduct.adapter.SPHomeContentAggAdapter(host);
        // Binds the module to the row adapter before the row is placed in a list.
        row.bindGradGood(module);
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        // The row is wrapped in a ConcatAdapter, as the products tab's list does.
        list.setAdapter(new androidx.recyclerview.widget.ConcatAdapter(row));
        host.setContentView(list);
        assertTrue(AppCalls.showsSoon(host, "Harbourline Kettle"));
        // The first child of the outer list is the row view, and its inner recycler_view holds the
        // adapter that counts time.
        androidx.recyclerview.widget.RecyclerView rowList = list.getChildAt(0).findViewById(R.id.recycler_view);
        com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter products =
                (com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter) rowList.getAdapter();
        // The count is read after the product has shown, which is the baseline.
        int counted = products.getElapsedSeconds();
        // Setting the adapter to null is how the outer list lets go of its adapters.
        list.setAdapter(null);
        // Five seconds of main looper time pass; a count still running would grow over them.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // An unchanged count proves the counting stopped when the list let go.
        assertEquals(counted, products.getElapsedSeconds());
    }

    /** The product link opens its page; the back button stands on screen in the title bar and closes the page. */
    @Test
    public void productLinkShowsTheProductAndItsBackCloses() throws Exception {
        // Product 812 is the one seeded in start().
        Activity detail = AppCalls.openLink("belvonor://product/show?id=812");
        assertTrue(AppCalls.showsSoon(detail, "Harbourline Kettle"));
        android.view.View back = detail.findViewById(R.id.btn_back);
        // The back button must be shown, have a visible rectangle in the window, and have a height
        // above zero, so it can actually be tapped.
        assertTrue(back.isShown() && back.getGlobalVisibleRect(new android.graphics.Rect()) && back.getHeight() > 0);
        back.performClick();
        // After the click the page has called finish.
        assertTrue(detail.isFinishing());
    }

    /**
     * Builds an intent carrying the single string extra, then creates, starts and resumes the
     * screen, and returns the live activity.
     */
    private static Activity byClass(Class<? extends Activity> screen, String key, String value) {
        Intent intent = new Intent().putExtra(key, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
