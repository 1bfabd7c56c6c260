/*
 * Exercises the More menu and the screens it opens: privacy switches, app rating, debug tools, a
 * system-config toggle, the deal-id search and the log screen. Most tests build a screen with
 * Robolectric, click a row by its view id and check the class of the next started activity. Tests
 * that need server data start the local backend themselves and stop it in a finally block. The
 * deal-id search is shared through a helper that goes from the More menu to the search screen and
 * returns the screen the search starts.
 */
package com.draleren.expressnews.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.more.debug.DebugModeActivity;
import com.draleren.expressnews.more.debug.DebugModeIdActivity;
import com.draleren.expressnews.more.debug.LogActivity;
import com.draleren.expressnews.more.debug.ServerManagerActivity;
import com.draleren.expressnews.more.debug.SysConfigManagerActivity;
import com.draleren.expressnews.more.set.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** The More menu sets itself up on open: its privacy entry opens the privacy switches, debug mode once turned on. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void privacyEntryOpensPrivacySwitches() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        more.findViewById(R.id.layout_privacy_set).performClick();

        // Only the target class of the started intent is compared; extras and flags are not
        // checked.
        assertEquals(PrivacySetActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateWithoutAnAppStoreKeepsTheMenuOpen() {
        // With activity checks on, starting an intent that nothing resolves to fails the way it
        // would on a device without an app store, so the test shows the menu survives that
        // failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        more.findViewById(R.id.tv_account_rate).performClick();

        assertFalse(more.isFinishing());
    }

    @Test
    public void recommendRowTurnsTheSwitchOnAndTheServerKeepsIt() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            AppCalls.userApi();
            PrivacySetActivity privacy = Robolectric.buildActivity(PrivacySetActivity.class).setup().get();
            CompoundButton recommend = privacy.findViewById(R.id.recommend_switch);
            // The switch starts unchecked once the server's privacy state has loaded; waiting here
            // keeps the later check from passing on a switch that was never loaded.
            AppCalls.until(() -> !recommend.isChecked());

            // The row is clicked rather than the switch, so the row's own listener has to flip and
            // send it.
            privacy.findViewById(R.id.recommend_layout).performClick();
            AppCalls.until(recommend::isChecked);
            assertTrue(recommend.isChecked());
            // The server stores the flag as a string, so the first privacy record is compared with
            // the text "true".
            assertEquals("true", server.store().list("privacy").get(0).getAsJsonObject().get("recommend").getAsString());
        } finally {
            AppCalls.stopServer(server);
        }
    }

    @Test
    public void debugModeTurnedOnOpensFromMoreAndItsServerRowOpensServers() {
        // What LoginActivity.login does for its hidden debug account (the run steps type it in).
        AppSettings.setDebugSupported(RuntimeEnvironment.getApplication(), true);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        // Once debug support is set, the More menu shows its debug entry as it opens.
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_debug_mode).getVisibility());
        more.findViewById(R.id.tv_debug_mode).performClick();
        Intent debug = shadowOf(more).getNextStartedActivity();
        assertEquals(DebugModeActivity.class.getName(), debug.getComponent().getClassName());
        // The debug screen is built from the very intent More started, so any extras it carries
        // are used.
        DebugModeActivity screen = Robolectric.buildActivity(DebugModeActivity.class, debug).setup().get();
        screen.findViewById(R.id.app_env_mode_select_layout).performClick();

        assertEquals(ServerManagerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugModeRowsOpenSysConfigAndDeviceIds() {
        // This debug screen is built directly, with no intent from More and no debug flag set.
        DebugModeActivity screen = Robolectric.buildActivity(DebugModeActivity.class).setup().get();

        screen.findViewById(R.id.app_sysconfig_manager_layout).performClick();
        assertEquals(SysConfigManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.debug_mode_uuid).performClick();
        assertEquals(DebugModeIdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sysConfigRowTogglesTheHomesLocalCategory() {
        SysConfigManagerActivity config = Robolectric.buildActivity(SysConfigManagerActivity.class).setup().get();
        // The setting is read before the click, so the test holds whichever state earlier runs
        // left it in.
        boolean hidden = AppSettings.isLocalCategoryHidden(config);

        ((ViewGroup) config.findViewById(R.id.server_recyclerview)).getChildAt(0).findViewById(R.id.item).performClick();

        // A single click flips the stored setting either way.
        assertEquals(!hidden, AppSettings.isLocalCategoryHidden(config));
    }

    @Test
    public void dealIdTypedInTheDealSearchOpensThatDeal() {
        Intent deal = searchDealId("12345");
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        // The typed text is passed through unchanged as the deal id extra.
        assertEquals("12345", deal.getStringExtra("dealId"));
    }

    @Test
    public void unknownDealIdOpensTheDealPageWithItsBlankTip() throws Exception {
        // The server holds no deal 99999, so the detail page can only fall back to its blank tip.
        BackendServer server = AppCalls.startServer();
        try {
            DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class, searchDealId("99999")).setup().get();
            assertTrue(AppCalls.showsSoon(deal, deal.getString(R.string.tips_deal_detail_blank)));
        } finally {
            AppCalls.stopServer(server);
        }
    }

    /** Opens the deal search from More, types the id and presses Enter; returns the screen it starts. */
    private static Intent searchDealId(String dealId) {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.deal_search).performClick();
        // The search screen is built from the intent More started, as a real tap would open it.
        DealIdSearchActivity search = Robolectric.buildActivity(DealIdSearchActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        EditText id = search.findViewById(R.id.edit_search_key_word);

        id.setText(dealId);
        // Only an Enter key-up is sent; the search is expected to start on that event alone.
        id.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Returns null if the key did not start any screen.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void debugLogScreenHoldsItsLogList() {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();

        // Only the first child of the fragment container is checked for a list.
        assertTrue(((ViewGroup) log.findViewById(R.id.fragment_container)).getChildAt(0) instanceof ListView);
    }
}
