/*
 * Seeds a hot search word, two products and two deals whose titles share that word, one user and
 * one published article. Search screens are opened either through app links with AppCalls.openLink
 * or by building the activity class with Robolectric. Each test types text, moves the ViewPager to
 * a tab by index, or passes a keyword in the link, and then waits for a seeded title. As these
 * tests use them, results tab 0 lists deals and 3 guides, while the legacy start page has UGC at
 * 2, guides at 3 and users at 4.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;
import com.draleren.expressnews.search.fragment.SearchIndexGuideFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BackendServer;

/** The search start pages and the results page, opened by the app's search links; the legacy start page, the user search and the legacy deal list, by class. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        JsonObject word = new JsonObject();
        word.addProperty("keyword", "harbourline");
        word.addProperty("count", 9);
        server.store().add("searchKeywords", word);
        for (String title : new String[]{"Harbourline Kettle", "Harbourline Lamp"}) {
            JsonObject sp = new JsonObject();
            // Ids come from the title length: Harbourline Kettle gives 18 and Harbourline Lamp 16,
            // and the deals get 718 and 716. Ids stay distinct within and across the two
            // collections.
            sp.addProperty("id", String.valueOf(title.length()));
            sp.addProperty("title", title);
            sp.addProperty("titleCn", title);
            sp.addProperty("originalPrice", "$9");
            sp.addProperty("discountPrice", "$9");
            server.store().add("singleProducts", sp);
            JsonObject deal = new JsonObject();
            deal.addProperty("id", "7" + title.length());
            deal.addProperty("title", title + " deal");
            server.store().add("deals", deal);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", "901");
        user.addProperty("name", "HarbourlineFan");
        user.addProperty("level", 4);
        server.store().add("users", user);
        AppCalls.add(server.store(), "articles", "{id:'9201',title:'Harbourline Walk guide',state:'published',userId:'901'}");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void startPageShowsHotWordsThenSuggestionsForTypedText() throws Exception {
        Activity page = AppCalls.openLink("belvonor://search/product");
        assertTrue(AppCalls.showsSoon(page, "harbourline"));
        ((EditText) page.findViewById(R.id.edit_search_key_word)).setText("harbour");
        // harbour is a prefix of the seeded titles, and the suggestion the test waits for is a
        // deal title.
        assertTrue(AppCalls.showsSoon(page, "Harbourline Lamp deal"));
    }

    @Test
    public void legacyStartPageShowsHotWordsTheProductTabsTopListAndOpensOnItsGuideTab() throws Exception {
        Activity page = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(page, "harbourline"));
        assertTrue(AppCalls.showsSoon(page, "Harbourline Kettle"));
        // The SearchIndex extra set to 3 makes the page open on its guide tab. The check is on the
        // type of fragment the adapter gives for the current item.
        Intent guides = new Intent(RuntimeEnvironment.getApplication(), SearchIndexActivity.class).putExtra("SearchIndex", 3);
        ViewPager pager = Robolectric.buildActivity(SearchIndexActivity.class, guides).setup().get().findViewById(R.id.view_pager);
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof SearchIndexGuideFragment);
    }

    /** A product of the legacy start page's top list viewed fewer times than the threshold (200 by default) shows no view count. */
    @Test
    public void legacyStartPagesTopListShowsNoViewCountBelowTheThreshold() throws Exception {
        // viewNum 150 is below 200, so the row's view count must be hidden.
        AppCalls.add(server.store(), "singleProducts", "{id:'31',title:'Harbourline Teapot',titleCn:'Harbourline Teapot',originalPrice:'$9',discountPrice:'$9',viewNum:150}");
        Activity page = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(page, "Harbourline Teapot"));
        // Climbs from the title view to the nearest ancestor that holds a view_num view, which is
        // that product's row.
        android.view.View row = AppCalls.withText(page.getWindow().getDecorView(), "Harbourline Teapot");
        while (row.findViewById(R.id.view_num) == null) row = (android.view.View) row.getParent();
        assertEquals(android.view.View.GONE, row.findViewById(R.id.view_num).getVisibility());
    }

    /** The legacy start page's guide tab suggests words for the typed text; its last tab, reached by a swipe, lists the users. */
    @Test
    public void legacyStartPagesGuideTabSuggestsAndItsUserTabListsTheUsers() throws Exception {
        Activity page = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Moves to the guide tab before the text is typed.
        pager.setCurrentItem(3);
        ((EditText) page.findViewById(R.id.edit_search_key_word)).setText("harbour");
        // The guide tab's own view is taken from the adapter, so the suggestion check covers that
        // tab only.
        android.view.View guide = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3).getView();
        AppCalls.until(() -> AppCalls.shows(guide, "harbourline"));
        assertTrue(AppCalls.shows(guide, "harbourline"));
        pager.setCurrentItem(4);
        // Index 4, the last tab, lists users, and HarbourlineFan contains the typed text.
        assertTrue(AppCalls.showsSoon(page, "HarbourlineFan"));
    }

    /** The results page's guide tab lists the guides matching the keyword. */
    @Test
    public void guideTabOfTheResultsListsTheMatchingGuides() throws Exception {
        // The keyword comes in the link's query, so the results page opens already searched.
        Activity results = AppCalls.openLink("belvonor://search/product?keyword=Harbourline");
        ((ViewPager) results.findViewById(R.id.view_pager)).setCurrentItem(3);
        assertTrue(AppCalls.showsSoon(results, "Harbourline Walk guide"));
    }

    /** The legacy start page's UGC tab lists the ranked posts. */
    @Test
    public void legacyStartPagesUgcTabListsThePosts() throws Exception {
        AppCalls.add(server.store(), "posts", "{id:'9301',userId:'901',title:'Harbourline pier sunset',state:'published',createdTime:1,images:[]}");
        Activity page = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertTrue(AppCalls.showsSoon(page, "Harbourline pier sunset"));
    }

    /** The post search link opens the UGC results tab, which lists the matching post. */
    @Test
    public void ugcTabListsTheMatchingPosts() throws Exception {
        AppCalls.add(server.store(), "posts", "{id:'9301',userId:'901',title:'Harbourline pier sunset',state:'published',createdTime:1,images:[]}");
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://search/pribenex?keyword=Harbourline"), "Harbourline pier sunset"));
    }

    @Test
    public void productResultsShowTheMatchesOrTheHotListWhenNoneMatch() throws Exception {
        // Xylophonic matches nothing seeded. In the second link the Kettle title can only come
        // from the hot list shown when nothing matches.
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://search/product?keyword=Harbourline"), "Harbourline Lamp"));
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://search/product?keyword=Xylophonic"), "Harbourline Kettle"));
    }

    /** A product search that finds nothing offers, under "没搜到结果", the searched word close to the typed one. */
    @Test
    public void productSearchWithoutMatchesOffersTheCloseWord() throws Exception {
        // harbourlime differs from the stored word harbourline by one letter, and the stored word
        // is expected inside recommend_recycler.
        Activity page = AppCalls.openLink("belvonor://search/product?keyword=harbourlime");
        AppCalls.until(() -> AppCalls.shows(page.findViewById(R.id.recommend_recycler), "harbourline"));
        assertTrue(AppCalls.shows(page.findViewById(R.id.recommend_recycler), "harbourline"));
    }

    @Test
    public void dealTabOfTheResultsListsTheMatchingDeals() throws Exception {
        Activity results = AppCalls.openLink("belvonor://search/product?keyword=Harbourline");
        // Waits for product results so the pager and its tabs exist before switching; the return
        // value is not checked.
        AppCalls.showsSoon(results, "Harbourline Lamp");
        ((androidx.viewpager.widget.ViewPager) results.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertTrue(AppCalls.showsSoon(results, "Harbourline Kettle deal"));
    }

    @Test
    public void userSearchListsTheMatchingUsers() throws Exception {
        Activity users = Robolectric.buildActivity(SearchOnlyUserActivity.class).setup().get();
        ((EditText) users.findViewById(R.id.edit_search_key_word)).setText("harbour");
        assertTrue(AppCalls.showsSoon(users, "HarbourlineFan"));
    }

    @Test
    public void legacyDealListShowsTheDealsOfTheKey() throws Exception {
        // The older list takes its query from the key extra rather than from a link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultListActivity.class).putExtra("key", "Harbourline");
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(SearchResultListActivity.class, intent).setup().get(), "Harbourline Kettle deal"));
    }
}
