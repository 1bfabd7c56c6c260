/*
 * Opens the post page from deep links against a local server that each test seeds with users,
 * posts and deals. It then checks what the page shows or what reaches the server. The first test
 * sends the link through DeepLinkRouter and builds the detail activity by hand from the recorded
 * intent. The other tests call AppCalls.openLink. The private shows helper pumps the main looper
 * while it polls, because the page content arrives from the server asynchronously.
 */
package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleren.expressnews.user.UserSession;

import com.google.gson.JsonParser;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.deeplink.DeepLinkRouter;
import app.model.UserProfile;
import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** A post link opens the post's page, which shows the post as the server has it. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexDetailsActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        AppCalls.forgetRestClient();
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void postLinkShowsThePostsAuthor() throws Exception {
        // The records are parsed from JSON with quoted keys and added directly. The later tests
        // pass single-quoted text to AppCalls.add for the same kind of record.
        server.store().add("users", JsonParser.parseString("{\"id\":\"7\",\"name\":\"ann\"}").getAsJsonObject());
        server.store().add("posts", JsonParser.parseString("{\"id\":\"501\",\"userId\":\"7\",\"contentType\":\"post\","
                + "\"stateCode\":24,\"description\":\"my new shoes\"}").getAsJsonObject());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The router starts the next activity from `from`. Robolectric only records that intent,
        // so the detail page is built from it below.
        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://pribenex/post/show?id=501");

        Intent next = shadowOf(from).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PribeNexDetailsActivity.class, next).setup().get();
        // This is a fixed 30 rounds of 100 ms real sleep plus 100 ms of looper time, with no early
        // exit. Unlike shows, it always waits about 3 s before reading the title bar.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TextView author = detail.findViewById(R.id.user_name_on_title_bar);
        assertEquals("ann", author.getText().toString());
    }

    /** A reader with gold rewards an elite (recommended) post's author from its page: the gold goes to the author. */
    @Test
    public void readerRewardsElitePost() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'7',name:'ann'}");
        AppCalls.add(server.store(), "posts", "{id:'502',userId:'7',contentType:'post',stateCode:24,description:'my old boots'}");
        AppCalls.userApi();
        Context context = RuntimeEnvironment.getApplication();
        UserProfile reader = AppCalls.signUp(context, "reader");
        UserSession.saveLoginUser(reader, context);
        // Gold 20 is written onto the reader's stored record after sign-up, so the reward has gold
        // to draw on.
        server.store().find("users", "id", reader.getId()).addProperty("gold", 20);
        Activity detail = AppCalls.openLink("belvonor://pribenex/post/show?id=502");
        // Waiting for the 打赏 text also waits for the page to load before the reward button is
        // clicked.
        assertTrue(shows(detail, "打赏"));
        detail.findViewById(R.id.reward_btn).performClick();
        // Idling runs the click's main-thread work, so the reward sheet dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's second gold option (child index 1) is picked. The test then expects the
        // author's gold to be 5, so this option is tied to 5 gold.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewGroup) sheet.findViewById(R.id.reward_select_gold)).getChildAt(1).performClick();
        sheet.findViewById(R.id.dialog_reward_btn).performClick();
        // The author's record has no gold field until the reward lands, so the appearance of that
        // field marks arrival.
        AppCalls.until(() -> server.store().find("users", "id", "7").has("gold"));
        assertEquals(5, server.store().find("users", "id", "7").get("gold").getAsInt());
    }

    /** A signed-in reader likes and favourites a post from its bottom bar; the post then reads both marks as theirs. */
    @Test
    public void readerLikesAndFavouritesPost() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'7',name:'ann'}");
        AppCalls.add(server.store(), "posts", "{id:'503',userId:'7',contentType:'post',stateCode:24,description:'my red scarf'}");
        Context context = RuntimeEnvironment.getApplication();
        UserSession.saveLoginUser(AppCalls.signUp(context, "reader"), context);
        Activity detail = AppCalls.openLink("belvonor://pribenex/post/show?id=503");
        assertTrue(shows(detail, "my red scarf"));
        detail.findViewById(R.id.layout_like).performClick();
        // The like count reading "1" shows the like was counted before the favourite is clicked,
        // which keeps the two requests apart.
        AppCalls.until(() -> "1".equals(((TextView) detail.findViewById(R.id.tv_like)).getText().toString()));
        detail.findViewById(R.id.layout_favorite).performClick();
        // The favourite is checked on the server as a postFavorites record whose targetId is the
        // post's id.
        AppCalls.until(() -> server.store().find("postFavorites", "targetId", "503") != null);
        // The page is opened a second time so it loads from the server. Counts of "1" there must
        // come from stored state, not from the first page's local update.
        Activity again = AppCalls.openLink("belvonor://pribenex/post/show?id=503");
        assertTrue(shows(again, "my red scarf"));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_like)).getText().toString());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_favorite)).getText().toString());
    }

    /** A post's page lists the deals its author attached, under its goods. */
    @Test
    public void postPageListsItsDeals() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'7',name:'ann'}");
        AppCalls.add(server.store(), "deals", "{id:'1',title:'Wireless earbuds',price:'69.99'}");
        // dealIds ties the post to the deal stored with id '1'.
        AppCalls.add(server.store(), "posts", "{id:'504',userId:'7',contentType:'post',stateCode:16,description:'my desk',dealIds:['1']}");
        Activity detail = AppCalls.openLink("belvonor://pribenex/post/show?id=504");
        assertTrue(shows(detail, "my desk"));
        RecyclerView body = detail.findViewById(R.id.recycler_view);
        // The deals sit at the end of the list. Scrolling to the last position makes the
        // RecyclerView bind that row, so its text can be found.
        body.scrollToPosition(body.getAdapter().getItemCount() - 1);
        assertTrue(shows(detail, "Wireless earbuds"));
    }

    /** Posts 1.3e: the buy button of a post with more than three deals opens its goods page, which lists the deals. */
    @Test
    public void buyButtonOpensThePostsDeals() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'7',name:'ann'}");
        for (int i = 1; i <= 4; i++) AppCalls.add(server.store(), "deals", "{id:'" + i + "',title:'Wireless earbuds " + i + "'}");
        AppCalls.add(server.store(), "posts", "{id:'505',userId:'7',contentType:'post',stateCode:16,dealIds:['1','2','3','4']}");
        Activity detail = AppCalls.openLink("belvonor://pribenex/post/show?id=505");
        assertTrue(shows(detail, "相关商品"));
        AppCalls.tap(detail.getWindow().getDecorView(), "相关商品");
        // The tap starts an activity that Robolectric only records, so the goods page is built
        // from that intent.
        Intent goods = shadowOf(detail).getNextStartedActivity();
        assertTrue(shows(Robolectric.buildActivity(BuyGoodsPagerActivity.class, goods).setup().get(), "Wireless earbuds"));
    }

    /** An immediate-buy post whose text links to an entry its link list lacks: a tap on the link leaves the page as it is. */
    @Test
    public void immediateBuyLinkWithoutEntryKeepsThePage() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'7',name:'ann'}");
        // The description marker points at link 77 while links is empty, with immediateBuy set to
        // 1.
        AppCalls.add(server.store(), "posts", "{id:'506',userId:'7',contentType:'post',stateCode:24,description:'buy it here',"
                + "newDescription:'buy it #here[link:77]#',immediateBuy:1,links:[]}");
        Activity detail = AppCalls.openLink("belvonor://pribenex/post/show?id=506");
        assertTrue(shows(detail, "buy it"));
        TextView text = detail.findViewById(R.id.description_text);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        // The marker should give exactly one ClickableSpan in the description text.
        android.text.style.ClickableSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        // The span is clicked directly. Idling then runs any work the click posted, and the page
        // must still show its text afterwards.
        links[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(detail, "buy it"));
    }

    /** Lets the page's main thread and its delayed posts run (up to 10 s) until it shows text. */
    private static boolean shows(Activity page, String text) throws InterruptedException {
        // The loop stops as soon as the text shows. The check is repeated after the loop, so the
        // result is correct whether the loop ended early or ran out of rounds.
        for (int i = 0; i < 100 && !AppCalls.shows(page.getWindow().getDecorView(), text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return AppCalls.shows(page.getWindow().getDecorView(), text);
    }
}
