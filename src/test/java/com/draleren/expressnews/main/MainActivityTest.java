/*
 * Drives the launcher activity through its tabs, deep links, start-up checks and back key against
 * a local backend started and stopped around every test. Tests put records into the server store
 * before starting the activity, because the activity reads them as it starts. They then wait,
 * either by polling or by advancing the main looper, for the expected text, fragment or setting to
 * appear. Signed-in cases create a user through the helper calls and save it as the login user
 * before the screen is built. Tab cases share a helper that starts a fresh launcher for each call.
 */
package com.draleren.expressnews.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.pribenex.main.PribeNexMainV3Fragment;
import com.draleren.expressnews.push.PushMainFragment;
import com.draleren.expressnews.push.PushMessageFragment;
import com.draleren.expressnews.singleproduct.SingleProductHomeFragment;
import com.draleren.expressnews.user.UserFragment;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.deeplink.DeepLinkRouter;
import app.model.UserProfile;
import server.AppCalls;
import server.BackendServer;

/** The launcher starts on the home tab, and each bottom tab shows its fragment; a message link opens its sub-page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set up again before each test, so records added by one test never reach another.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void startsOnTheHomeTab() {
        assertTrue(shown(0) instanceof MainFragment);
    }

    @Test
    public void homeTabShowsTheStoredCategoriesAndTheFirstOnesDeals() throws Exception {
        // Each pair is a category id and its display name; the id is reused as category_id so
        // deals can point at it.
        for (String[] c : new String[][]{{"gadgets", "奇趣数码"}, {"home", "暖巢家居"}}) {
            AppCalls.add(server.store(), "dealCategories", "{id:'" + c[0] + "',category_id:'" + c[0] + "',name_ch:'" + c[1] + "',name_en:'" + c[1]
                    + "',category_type:'deal',supported_category:['deal'],supported_language:['ch','en']}");
        }
        // The deal belongs to the first category, the one whose deals the home tab is expected to
        // list.
        AppCalls.add(server.store(), "deals", "{id:'5',title:'Pocket drone',price:'59.99',categoryId:'gadgets',publishedTime:1797137955070}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(AppCalls.showsSoon(activity, "Pocket drone"));
        // The second category's name is checked without waiting, because the showsSoon wait above
        // has already let the tab bar fill in.
        assertTrue(AppCalls.shows(activity.getWindow().getDecorView(), "暖巢家居"));
    }

    @Test
    public void productsTabShows() {
        assertTrue(shown(1) instanceof SingleProductHomeFragment);
    }

    @Test
    public void postsTabShowsItsFollowAndDiscoverTabs() {
        Fragment posts = shown(2);
        assertTrue(posts instanceof PribeNexMainV3Fragment);
        assertTrue(AppCalls.shows(posts.getView(), "关注") && AppCalls.shows(posts.getView(), "发现"));
    }

    @Test
    public void messagesTabShows() {
        assertTrue(shown(3) instanceof PushMainFragment);
    }

    @Test
    public void userTabShows() {
        assertTrue(shown(4) instanceof UserFragment);
    }

    @Test
    public void messageLinkShowsTheMessagesPageOfTheMessagesTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://message/message"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Two seconds of looper time let the routing that the link starts run and switch the
        // pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment messages = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof PushMainFragment) messages = f;
        // Page index 2 of the messages tab's pager is the one the link opens; the test fails with
        // a null fragment if the tab never appears.
        assertEquals(2, ((ViewPager2) messages.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** Signed in, the subscription link lists the deals my rule matches, the activity link my activity messages. */
    @Test
    public void subscriptionAndActivityLinksShowTheirPages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The session is saved before the server records are added, so each launcher built below
        // starts signed in.
        UserProfile user = AppCalls.signUp(context, "watcher");
        UserSession.saveLoginUser(user, context);
        // The rule's keyword is part of the deal title, which is what makes the deal match.
        AppCalls.add(server.store(), "subConds", "{userId:'" + user.getId() + "',keyword:'Quokka'}");
        AppCalls.add(server.store(), "deals", "{id:'201',title:'Quokka Kettle Deluxe',publishedTime:1700000000000}");
        AppCalls.add(server.store(), "messages", "{userId:'" + user.getId()
                + "',group:'activity',type:'activity',title:'Lantern Festival giveaway',publishedTime:1700000009800}");
        String[][] pages = {{"subscription", "Quokka Kettle Deluxe"}, {"activity", "Lantern Festival giveaway"}};
        for (String[] page : pages) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://message/" + page[0]));
            // The page name is passed as the assertion message, so a failure shows which of the
            // two links did not show its text.
            assertTrue(page[0], AppCalls.showsSoon(Robolectric.buildActivity(MainActivity.class, link).setup().get(), page[1]));
        }
    }

    /** The subscription list still empties on a sign-in change after its view was taken down and built again. */
    @Test
    public void subscriptionListWithARebuiltViewStillEmptiesOnASignInChange() throws Exception {
        // A plain host activity holds the list on its own, away from the launcher's tabs.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment list = PushMessageFragment.newInstance("0");
        UserProfile user = AppCalls.signUp(host, "rebuilder");
        AppCalls.add(server.store(), "deals", "{id:'201',title:'Quokka Kettle Deluxe',publishedTime:1700000000000}");
        AppCalls.add(server.store(), "subConds", "{userId:'" + user.getId() + "',keyword:'Quokka'}");
        // The login is saved before the fragment is added, so its first load already shows the
        // matching deal.
        UserSession.saveLoginUser(user, host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        assertTrue(AppCalls.showsSoon(host, "Quokka Kettle Deluxe"));
        // Detaching and then attaching takes the view down and builds it again while keeping the
        // same fragment, which is the case under test.
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        assertTrue(AppCalls.showsSoon(host, "Quokka Kettle Deluxe"));

        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("loginstatechange"));
        // The wait ends once the deal's title is gone from the screen; the assertion after it only
        // records that outcome.
        AppCalls.until(() -> !AppCalls.shows(host.getWindow().getDecorView(), "Quokka Kettle Deluxe"));
        assertFalse(AppCalls.shows(host.getWindow().getDecorView(), "Quokka Kettle Deluxe"));
    }

    @Test
    public void newerVersionLearnedAtStartIsPromptedAtTheNextStart() throws Exception {
        // The config asks for a version of 99.0, so the first start learns of a newer one.
        server.store().object("config").addProperty("latestVersion", "99.0");
        server.store().object("config").addProperty("updateInfo", "Faster deal lists");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first start only records the flag; no prompt is expected yet.
        AppCalls.until(AppSettings::isShowUpdateMsg);

        // The prompt appears on the second start once the window gains focus, so that focus change
        // is called by hand.
        Robolectric.buildActivity(MainActivity.class).setup().get().onWindowFocusChanged(true);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Faster deal lists", ((TextView) prompt.findViewById(R.id.txt_update_info)).getText().toString());
    }

    @Test
    public void messagesTabCountsTheSignedInUsersUnreadAlertsAndThePollUpdatesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserProfile user = AppCalls.signUp(context, "reader");
        UserSession.saveLoginUser(user, context);
        alert(user.getId());
        alert(user.getId());
        TextView count = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.subscrib_num);
        // Both alerts are stored before the launcher starts, so the first load should already
        // count 2.
        AppCalls.until(() -> "2".contentEquals(count.getText()));
        assertEquals("2", count.getText().toString());

        alert(user.getId());
        // Sixty seconds of looper time let the repeating poll run again, and the poll picks up the
        // third alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppCalls.until(() -> "3".contentEquals(count.getText()));
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void backOnceSaysPressAgainAndTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back is consumed and, after the looper idles, shows the press-again toast
        // instead of closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppCalls.texts(ShadowToast.getLatestToast().getView()).contains("再按一次退出"));
        // A second back right after the first finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void campaignOfTheOpeningLinkGoesOnTheAppsOwnBuyLinks() {
        Uri link = Uri.parse("belvonor://message/message?utm_source=spring_mail&utm_campaign=kettles");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();

        // Passing null for the first two arguments leaves the campaign to come only from the link
        // that opened the launcher.
        DeepLinkRouter.openShoppingUrl(null, null, "Kettle", "https://www.bargainhub.example/exec/buy?id=5", activity);

        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        // The buy link given above has no campaign fields, so these values can only come from the
        // opening link's query.
        assertEquals("spring_mail", opened.getQueryParameter("utm_source"));
        assertEquals("kettles", opened.getQueryParameter("utm_campaign"));
    }

    @Test
    public void deviceLocationAtStartBecomesTheChosenCity() throws Exception {
        // The city's position matches the fix simulated below, so the location lookup should
        // choose this city.
        AppCalls.add(server.store(), "cities", "{id:'1',cityId:'1',name:'多伦多',status:'opened',url:'toronto',position:{lat:43.65,lon:-79.38}}");
        Context context = RuntimeEnvironment.getApplication();
        // The permission is granted and GPS enabled before start, so the launcher can ask for
        // location while it starts.
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager device = shadowOf(context.getSystemService(LocationManager.class));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.65);
        fix.setLongitude(-79.38);
        // The fix is simulated after setup, once the launcher's location request is in place.
        device.simulateLocation(fix);

        AppCalls.until(() -> AppSettings.getUserSelectedDataCity(context) != null);
        assertEquals("1", AppSettings.getUserSelectedDataCity(context).getId());
    }

    @Test
    public void launcherAsksToPostNotifications() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only the first permission of the latest request is checked.
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Stores a bare alert for the user; only its owner and its alert group are set.
     */
    private void alert(String userId) {
        JsonObject message = new JsonObject();
        message.addProperty("userId", userId);
        message.addProperty("group", "alert");
        server.store().add("messages", message);
    }

    /** Starts the launcher, selects the tab and returns the fragment visible in the content frame. */
    private static Fragment shown(int tab) {
        // A new launcher is built on each call, so tab tests do not share state.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(tab);
        // Runs the tab switch's fragment transaction now instead of leaving it queued.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment in the content frame that has a view counts; if none
            // matches, null is returned and the caller's instanceof check fails.
            if (f.getId() == R.id.content_frame && f.isVisible() && f.getView() != null) return f;
        }
        return null;
    }
}
