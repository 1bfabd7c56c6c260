package ugcsend;

import android.content.Context;

import com.draleren.expressnews.analytics.AnalyticsTracker;

/**
 * Statistics of failed UGC sends in ArticlePostSendService: each failure is tracked with the attempt number since
 * the last reset (kept in the preferences, so it spans service runs).
 */
public final class SendStatHelper {

    private static final String PREFS = "ugc_send_stat";
    private static final String KEY_ATTEMPTS = "failed_attempts";

    private SendStatHelper() {
    }

    /**
     * serverError 1 = the server answered with an error, 0 = otherwise; stage 2 = the request failed, 3 = the reply was
     * unsuccessful; code = the reply's result code (0 when none).
     */
    public static void report(Context context, int serverError, int stage, int code) {
        int attempts = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_ATTEMPTS, 0) + 1;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_ATTEMPTS, attempts).apply();
        AnalyticsTracker.trackEvent("dm-ugc-send", "send-fail",
                "server=" + serverError + ",stage=" + stage + ",code=" + code + ",attempt=" + attempts);
    }

    /** Starts counting attempts afresh. */
    public static void reset(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ATTEMPTS).apply();
    }
}
