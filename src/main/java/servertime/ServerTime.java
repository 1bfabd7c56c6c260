package servertime;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server's clock as the app last learned it: the difference to the device clock is kept in the preferences,
 * so getServerTime gives the server's current time (seconds) even when the device clock is off.
 */
public final class ServerTime {

    private static final String PREFS = "server_time";
    private static final String KEY_OFFSET = "offset_ms";

    private ServerTime() {
    }

    /** Records the server's time (seconds) a reply carried, as the difference to the device clock. */
    public static void setServerTime(Context context, long serverSeconds) {
        long offset = serverSeconds * 1000L - System.currentTimeMillis();
        prefs(context).edit().putLong(KEY_OFFSET, offset).apply();
    }

    /** The server's current time in seconds (the device time when no server time was recorded yet). */
    public static long getServerTime(Context context) {
        long offset = context == null ? 0L : prefs(context).getLong(KEY_OFFSET, 0L);
        return (System.currentTimeMillis() + offset) / 1000L;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
