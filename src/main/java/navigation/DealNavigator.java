package navigation;

import android.content.Context;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;

/**
 * Records what a user does with a piece of content, beside the screens' own page and click tracking:
 * viewing it, going to buy it, keeping it as a favourite, sharing it to a platform, searching a keyword and
 * finishing a sign-in. Each call becomes one "user-action" event of {@link AnalyticsTracker}, whose label is
 * the content type and id, with the content's id, type and title on the event. Nothing is opened here.
 */
public final class DealNavigator {

    static final String CATEGORY = "user-action";

    private DealNavigator() {
    }

    /** The content's page was shown (type "deal", "localdeal" …). */
    public static void recordView(Context context, String contentId, String contentType, String title) {
        recordContent("view", contentId, contentType, title);
    }

    /** The user went to buy the content (buy button, product link, coupon). */
    public static void recordBuy(Context context, String contentId, String contentType, String title) {
        recordContent("buy", contentId, contentType, title);
    }

    /** The content was added to the user's favourites. */
    public static void recordFavorite(Context context, String contentId, String contentType, String title) {
        recordContent("favorite", contentId, contentType, title);
    }

    /** Shared to a platform ("wechat", "wechatfriend", "weibo", "qq", "qqzone", "facebook", "email", "message", "copylink"). */
    public static void recordShare(Context context, String platform) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = platform;
        AnalyticsTracker.trackEvent(CATEGORY, "share", platform, event);
    }

    /** A keyword was searched. */
    public static void recordKeyword(Context context, String keyword) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.content = keyword;
        AnalyticsTracker.trackEvent(CATEGORY, "search", keyword, event);
    }

    /** A sign-in or registration finished. */
    public static void afterLogin(Context context) {
        AnalyticsTracker.trackEvent(CATEGORY, "login", null, null);
    }

    private static void recordContent(String action, String contentId, String contentType, String title) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.contentId = contentId;
        event.contentType = contentType;
        event.contentTitle = title;
        AnalyticsTracker.trackEvent(CATEGORY, action, contentType + "-" + contentId, event);
    }
}
