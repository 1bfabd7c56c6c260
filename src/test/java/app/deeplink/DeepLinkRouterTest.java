package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.overseas.OverseasPurchasingActivity;
import com.draleren.expressnews.rank.RankHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The router maps a link to its screen's intent. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dealWebLinkOpensTheDealDetail() {
        assertTrue(DeepLinkRouter.routeUrlSimple(activity, "https://www.bargainhub.example/cn/deals/12345.html"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12345", started.getStringExtra("dealId"));
    }

    @Test
    public void foreignOrNonNumericLinksAreNotRouted() {
        assertFalse(DeepLinkRouter.routeUrlSimple(activity, "https://elsewhere.example/cn/deals/12345.html"));
        assertNull(DeepLinkRouter.extractDealId("https://www.bargainhub.example/cn/deals/0123.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chartsSchemeOpensTheRankingTab() {
        DeepLinkRouter.openSchemeUrlSimple(activity, "belvonor://charts/product");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("key.tab.index", -1));
    }

    @Test
    public void haitaoSchemeOpensTheOverseasHub() {
        assertTrue(DeepLinkRouter.openHaitaoScheme(activity, "belvonor://haitao"));

        assertEquals(OverseasPurchasingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
