package navigation;

import android.content.Context;

/** When a feed was last fetched, per feed name, kept in the preferences so it outlives the process. */
public final class FetchTimeStore {

    private static final String PREFS = "feed_fetch_time";

    private FetchTimeStore() {
    }

    /** The time in ms the feed was last fetched, 0 when never (or no context). */
    public static long getLastFetchTime(String feed, Context context) {
        if (context == null) {
            return 0L;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(feed, 0L);
    }

    public static void setLastFetchTime(String feed, Context context, long time) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(feed, time).apply();
    }
}
