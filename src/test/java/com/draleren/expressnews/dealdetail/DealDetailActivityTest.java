package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import com.draleren.expressnews.web.WebViewActivity;
import server.AppCalls;
import server.BackendServer;
import server.Store;

/** D1: a deal's web link, routed by the app, opens the detail screen showing the server's deal; its toolbar shares (D4) and buys (D7). */
@RunWith(RobolectricTestRunner.class)
public class DealDetailActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0, new Store(null, null));
        System.setProperty("belvonor.server", server.baseUrl());
        AppCalls.forgetRestClient();
        JsonObject deal = new JsonObject();
        deal.addProperty("id", "4711");
        deal.addProperty("title", "Garden hose reel 40% off");
        deal.addProperty("price", "29.99");
        deal.addProperty("publishedTime", System.currentTimeMillis());
        deal.addProperty("url", "https://www.bargainhub.example/go/garden-hose");
        server.store().add("deals", deal);
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("belvonor.server");
        server.stop();
        AppCalls.forgetRestClient();
    }

    @Test
    public void dealWebLinkShowsTheServersDeal() throws Exception {
        showDeal();
    }

    @Test
    public void shareButtonOpensTheSharePanel() throws Exception {
        showDeal().findViewById(R.id.layout_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel != null && panel.isShowing() && shows(panel.getContentView(), "微信好友"));
    }

    @Test
    public void buyButtonOpensTheShopLinkInTheWebPage() throws Exception {
        DealDetailActivity detail = showDeal();
        detail.findViewById(R.id.layout_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://www.bargainhub.example/go/garden-hose"));
    }

    private DealDetailActivity showDeal() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(DeepLinkRouter.routeUrlSimple(from, "https://www.bargainhub.example/cn/deals/4711.html"));
        Intent intent = shadowOf(from).getNextStartedActivity();

        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        for (int i = 0; i < 100 && !shows(root, "Garden hose reel 40% off"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(root, "Garden hose reel 40% off"));
        return detail;
    }

    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
