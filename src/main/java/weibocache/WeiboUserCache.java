/*
 * Static helpers over one private SharedPreferences file, which every call reopens through
 * prefs(context). Writes use apply(), which changes the in-memory values at once and writes them
 * to disk in the background. Reads fall back to false or the empty default when a key was never
 * written. The login flag, the uid and avatar pair, and the nickname are written by separate
 * calls, so each can be stored whenever the caller learns it.
 */
package weibocache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The microblog account the user signed in with (uid, nickname, avatar), kept in preferences between the
 * authorisation and the sign-in with the app's server.
 */
public final class WeiboUserCache {
    private static final String PREFS = "weibo_user_cache";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_UID = "uid";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NICKNAME = "nickname";

    /**
     * Every member is static, so the private constructor only keeps the class from being
     * instantiated.
     */
    private WeiboUserCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * Uid and avatar go through one editor, so a single apply() stores both together.
     */
    public static void save(Context context, String uid, String avatar) {
        prefs(context).edit().putString(KEY_UID, uid).putString(KEY_AVATAR, avatar).apply();
    }

    public static void setNickname(Context context, String nickname) {
        prefs(context).edit().putString(KEY_NICKNAME, nickname).apply();
    }

    public static String getUid(Context context) {
        return prefs(context).getString(KEY_UID, "");
    }

    public static String getAvatar(Context context) {
        return prefs(context).getString(KEY_AVATAR, "");
    }

    public static String getNickname(Context context) {
        return prefs(context).getString(KEY_NICKNAME, "");
    }
}
