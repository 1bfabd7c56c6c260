package com.draleren.expressnews.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When a list (by its id) was last loaded from the server, kept across launches, so a screen can reload
 * a list whose data has grown stale.
 */
public class AutoRefreshCache {
    private static final String PREFS = "auto_refresh_time";

    /** The time (ms) the list was last loaded, 0 when never. */
    public static long getCacheTitmeById(String id, Context context) {
        return prefs(context).getLong(id, 0L);
    }

    public static void cacheTimeById(String id, Context context, long time) {
        prefs(context).edit().putLong(id, time).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
