package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.draleren.expressnews.more.set.AppSettings;

/**
 * One-off flags and marks of the app ("isFirst.Show…" tips seen, last-visit times), kept in the
 * app's settings preferences.
 */
public final class FlagStore {

    private FlagStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return AppSettings.getAppPreferences(context);
    }

    /** The stored text, or "" when none is stored. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        prefs(null).edit().putBoolean(key, value).apply();
    }
}
