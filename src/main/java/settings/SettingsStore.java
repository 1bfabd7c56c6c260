package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session store of the network layer: the signed-in user's token (sent as x-dm-user-token and as the legacy
 * head token; empty when signed out) and the preferences that hold the server-issued client id.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "belvonor_session";
    private static final String KEY_TOKEN = "token";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return getPreferences(context).getString(KEY_TOKEN, "");
    }

    /** Stores the login token; "" signs the session out. */
    public static void save(Context context, String token) {
        getPreferences(context).edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }
}
