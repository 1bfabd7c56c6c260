/*
 * Tests ShoppingGuideActivity against a backend seeded with one channel and one published article
 * in it. Screens load asynchronously, so every check polls with AppCalls.until until the expected
 * text appears in the decor view. The Latest tab's page is found through ViewPager2's inner
 * RecyclerView by adapter position. The signed-in test adds a second channel, signs up, picks a
 * channel on the welcome page and taps complete, then reads the saved choice from the store.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;
import server.BackendServer;

/**
 * The guide home hosts the guide centre, whose Recommend and Latest tabs list the stored published articles;
 * signed in, it first offers the channels to pick, and the picked ones are saved as the user's choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuideActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        // The article's channelCategoryId ties it to this channel, and its published state lets it
        // be listed.
        JsonObject channel = new JsonObject();
        channel.addProperty("id", "7001");
        channel.addProperty("name", "Glimmerfen Travel");
        server.store().add("channelCategories", channel);
        JsonObject article = new JsonObject();
        article.addProperty("id", "9101");
        article.addProperty("title", "Quindle Harbor Walking Guide");
        article.addProperty("state", "published");
        article.addProperty("channelCategoryId", "7001");
        server.store().add("articles", article);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void recommendTabListsTheStoredArticles() throws Exception {
        View root = Robolectric.buildActivity(ShoppingGuideActivity.class).setup().get().getWindow().getDecorView();
        AppCalls.until(() -> AppCalls.shows(root, "Quindle Harbor Walking Guide"));
        // The Recommend label is checked once the article is visible, confirming the article
        // appears with that tab present.
        assertTrue(AppCalls.shows(root, "推荐"));
        assertTrue(AppCalls.shows(root, "Quindle Harbor Walking Guide"));
    }

    @Test
    public void latestTabListsTheStoredArticles() throws Exception {
        View root = Robolectric.buildActivity(ShoppingGuideActivity.class).setup().get().getWindow().getDecorView();
        AppCalls.until(() -> AppCalls.shows(root, "最新"));
        // Tapping the label should move the pager to page 1, which the assert below checks through
        // getCurrentItem.
        AppCalls.tap(root, "最新");
        ViewPager2 tabs = root.findViewById(R.id.view_pager);
        AppCalls.until(() -> latest(tabs) != null && AppCalls.shows(latest(tabs), "Quindle Harbor Walking Guide"));
        assertTrue(tabs.getCurrentItem() == 1 && AppCalls.shows(latest(tabs), "Quindle Harbor Walking Guide"));
    }

    /**
     * ViewPager2's first child is its internal RecyclerView; null is returned while page 1 is not
     * yet created, so the until condition retries instead of throwing.
     */
    private static View latest(ViewPager2 tabs) {
        RecyclerView.ViewHolder page = ((RecyclerView) tabs.getChildAt(0)).findViewHolderForAdapterPosition(1);
        return page == null ? null : page.itemView;
    }

    @Test
    public void signedInTheChannelsPickedOnTheWelcomePageAreSaved() throws Exception {
        // A second channel, 7002, gives the welcome page a channel to pick.
        server.store().add("channelCategories", com.google.gson.JsonParser.parseString("{id:'7002',name:'Pebblewick Kitchen'}").getAsJsonObject());
        AppCalls.signUp(org.robolectric.RuntimeEnvironment.getApplication(), "picker");
        View root = Robolectric.buildActivity(ShoppingGuideActivity.class).setup().get().getWindow().getDecorView();
        // Waits for both the channel name and the complete button, since the pick and the save
        // need both.
        AppCalls.until(() -> AppCalls.shows(root, "Pebblewick Kitchen") && root.findViewById(R.id.complete) != null);
        // The view tapped below, child 1 of row 1, picks the channel the assert expects, 7002.
        RecyclerView channels = root.findViewById(R.id.recycler_view);
        ((android.view.ViewGroup) channels.getChildAt(1)).getChildAt(1).performClick();
        root.findViewById(R.id.complete).performClick();
        AppCalls.until(() -> !server.store().list("channelChoices").isEmpty());
        // The ids are stored as numbers, and the exact list [7002] means only the picked channel
        // was saved.
        assertTrue(server.store().list("channelChoices").toString().contains("\"ids\":[7002]"));
    }
}
