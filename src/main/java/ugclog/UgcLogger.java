package ugclog;

import android.content.Context;

import com.draleren.expressnews.analytics.AnalyticsTracker;

/**
 * Tracking of UGC sends (posts and articles).
 */
public final class UgcLogger {

    private UgcLogger() {
    }

    /**
     * A send that failed: contentType 0 = post, 1 = article; reason 1 = no network; code = the server's result code
     * (0 when the request never reached it).
     */
    public static void trackSendFailure(Context context, int contentType, int reason, int code) {
        String type = contentType == 0 ? "post" : "guide";
        AnalyticsTracker.trackEvent("dm-ugc-send", "send-fail-" + type, "reason=" + reason + ",code=" + code);
    }
}
