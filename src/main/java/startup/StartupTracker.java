package startup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the app's starts: once per process it counts a launch and keeps the first and the latest
 * launch time. Called off the main thread on every resume of the main screen; repeats in one
 * process are ignored.
 */
public final class StartupTracker {
    static final String PREFS_NAME = "startup_tracker";
    static final String KEY_LAUNCH_COUNT = "launch_count";
    static final String KEY_FIRST_LAUNCH = "first_launch_time";
    static final String KEY_LAST_LAUNCH = "last_launch_time";

    private static boolean trackedInProcess;

    private StartupTracker() {
    }

    public static synchronized void track(Context context) {
        if (trackedInProcess || context == null) {
            return;
        }
        trackedInProcess = true;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit()
                .putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1)
                .putLong(KEY_LAST_LAUNCH, now);
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, now);
        }
        editor.apply();
    }
}
