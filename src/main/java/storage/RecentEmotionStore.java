package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom emotions the user sent last, newest first, kept in the app's preferences (at most MAX_COUNT keys).
 */
public final class RecentEmotionStore {

    private static final String PREFS = "recent_emotions";
    private static final String KEY = "keys";
    private static final String SEPARATOR = "\n";
    static final int MAX_COUNT = 8;

    private static RecentEmotionStore instance;

    private final SharedPreferences prefs;

    private RecentEmotionStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized RecentEmotionStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecentEmotionStore(context);
        }
        return instance;
    }

    /** The recent emotion keys, newest first (empty when none was used yet). */
    public synchronized List<String> getRecentEmotions() {
        List<String> keys = new ArrayList<>();
        String saved = prefs.getString(KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String key : saved.split(SEPARATOR)) {
                if (!key.isEmpty()) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    /** Moves the key to the front (adding it when new) and drops the oldest beyond MAX_COUNT. */
    public synchronized void add(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<String> keys = getRecentEmotions();
        keys.remove(key);
        keys.add(0, key);
        while (keys.size() > MAX_COUNT) {
            keys.remove(keys.size() - 1);
        }
        prefs.edit().putString(KEY, TextUtils.join(SEPARATOR, keys)).apply();
    }
}
