package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.dealdetail.DealDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;
import server.BackendServer;

/** The disclosure editor's rules control, empty before, shows its word and opens the rules page. */
@RunWith(RobolectricTestRunner.class)
public class DisclosureRulesTest {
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
    public void rulesWordOpensTheDisclosureRules() throws Exception {
        Activity editor = Robolectric.buildActivity(EditDisclosureActivity.class).setup().get();
        View screen = editor.getWindow().getDecorView();
        String rules = editor.getString(R.string.empty_disclosure_rules);
        AppCalls.until(() -> AppCalls.shows(screen, rules));

        AppCalls.tap(screen, rules);

        Intent page = shadowOf(editor).getNextStartedActivity();
        // the rules are an article of the site: the router opens it as a deal page
        assertEquals(DealDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("764551", page.getStringExtra("dealId"));
    }
}
