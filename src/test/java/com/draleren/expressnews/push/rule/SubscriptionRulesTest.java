/*
 * Each test starts a backend, signs up a user and saves it as logged in, then seeds one rule owned
 * by that user and one store. The tests drive the rule list and the rule form under Robolectric,
 * and every form tap goes through tap, which first advances the main looper a second. Results are
 * read back from the server store's collections or from the form's own views. The store and
 * category pickers are driven by hand: the picker is built from the intent the form started, and
 * its result is fed back to the form.
 */
package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import app.category.DealCategoryManager;
import app.model.UserProfile;
import com.draleren.expressnews.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import server.AppCalls;
import server.BackendServer;

/**
 * The signed-in user's alert rules: the rule list shows them; the rule form sends nothing while the keyword is
 * empty, saves a typed one, and takes its store from the store list and its categories from the
 * category dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        // The rule's userId is taken from the new user, so the list screen, which shows the
        // signed-in user's rules, has exactly this one to show.
        UserProfile me = AppCalls.signUp(context, "watcher");
        UserSession.saveLoginUser(me, context);
        AppCalls.add(server.store(), "subConds", "{id:'601',userId:'" + me.getId() + "',keyword:'Zephyr',categoryIdList:[]}");
        AppCalls.add(server.store(), "stores", "{id:'41',name:'Harbor Outfitters'}");
    }

    @After
    public void stop() throws Exception {
        // Each test starts its own server in start, and this stops it after that test.
        AppCalls.stopServer(server);
    }

    @Test
    public void ruleListShowsMyRules() throws Exception {
        assertTrue(AppCalls.showsSoon(Robolectric.buildActivity(RuleListActivity.class).setup().get(), "Zephyr"));
    }

    @Test
    public void emptyRuleIsNotSentAndTypedRuleIsSaved() throws Exception {
        EditRuleActivity form = Robolectric.buildActivity(EditRuleActivity.class).setup().get();
        TextView save = form.findViewById(R.id.tv_nav_right_text);
        tap(save);
        // With no keyword the form stays open, and the store still holds only the one seeded rule.
        assertFalse(form.isFinishing());
        assertEquals(1, server.store().list("subConds").size());

        ((EditText) form.findViewById(R.id.et_keyword)).setText("Tundra Blender");
        tap(save);
        // Saving waits on a server reply, so the test polls until the form finishes before it
        // reads the store.
        AppCalls.until(form::isFinishing);
        assertTrue(server.store().list("subConds").toString().contains("Tundra Blender"));
    }

    @Test
    public void savedEditOfARuleIsLoggedAsAnUpdate() throws Exception {
        // The bundle mirrors seeded rule 601 (same id, keyword and empty category list) and goes
        // in under the edit action. Saving it unchanged must therefore be logged as an update of
        // that rule.
        Bundle rule = new Bundle();
        rule.putString("id", "601");
        rule.putString("key", "Zephyr");
        rule.putStringArrayList("category_ids", new ArrayList<>());
        Intent edit = new Intent(context, EditRuleActivity.class).setAction(EditRuleActivity.RuleAction.editAction)
                .putExtra("data", rule);
        EditRuleActivity form = Robolectric.buildActivity(EditRuleActivity.class, edit).setup().get();
        tap(form.findViewById(R.id.tv_nav_right_text));
        AppCalls.until(() -> server.store().list("events").toString().contains("subscribe_rule"));
        String events = server.store().list("events").toString();
        // (?s) lets .* run across line breaks in the events dump, and \W+ accepts whatever quotes,
        // colon or spaces separate op_type from update.
        assertTrue(events, events.matches("(?s).*op_type\\W+update.*"));
    }

    @Test
    public void storePickedFromTheStoreListShowsOnTheForm() throws Exception {
        EditRuleActivity form = Robolectric.buildActivity(EditRuleActivity.class).setup().get();
        tap(form.findViewById(R.id.ll_store));
        // The form starts the store list for a result. That same intent builds the picker below
        // and is the key when its result is delivered back.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity stores = Robolectric.buildActivity(SelectStoreListActivity.class, asked).setup().get();
        assertTrue(AppCalls.showsSoon(stores, "Harbor Outfitters"));
        // Advances the looper a second before the row tap, the same wait tap gives the form's own
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppCalls.tap(stores.getWindow().getDecorView(), "Harbor Outfitters");
        // Robolectric does not pass results between separately built activities, so the picker's
        // result code and intent are handed to the form by hand.
        shadowOf(form).receiveResult(asked, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("Harbor Outfitters", ((TextView) form.findViewById(R.id.tv_store)).getText().toString());
    }

    @Test
    public void categoriesPickedInTheDialogShowOnTheForm() throws Exception {
        // One category supported for subscriptions in both languages, so the dialog has exactly
        // one row to tap.
        DealCategoryManager.saveCategoryList(context, "[{id:'home',category_id:'home',name_ch:'家居',name_en:'Home',"
                + "supported_subscribe:['ch','en']}]");
        EditRuleActivity form = Robolectric.buildActivity(EditRuleActivity.class).setup().get();
        tap(form.findViewById(R.id.ll_category));
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppCalls.tap(dialog.getWindow().getDecorView(), "家居");
        // Dismissing the dialog and idling the looper lets the form apply the picked category
        // before its label is read.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("家居", ((TextView) form.findViewById(R.id.tv_category)).getText().toString());
    }

    /** Taps v once its screen has been up a while: the form's taps are dropped within half a second of the last. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }
}
