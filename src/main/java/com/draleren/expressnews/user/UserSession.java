/*
 * Keeps the logged-in user's basic profile in a private SharedPreferences file and provides input
 * checks for login forms. saveLoginUser sets the login flag and caches the id, email, nickname,
 * avatar and level, and the getters read those keys back. getCachedUser assembles them only while
 * the flag is set, and logout clears the flag and keys and removes the stored user file. Each
 * method that takes a Context has a shorter form that supplies AppContextProvider's context
 * instead.
 */
package com.draleren.expressnews.user;

import com.blankj.utilcode.util.ConvertUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.utils.AppContextProvider;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.local.payment.activity.PaymentActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import storage.FileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.UserProfile;
import format.CountFormatter;
import settings.SettingsStore;

public class UserSession {

    public static boolean isEmailValid(String email) {
        return isEmailValid(email, AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.isEmailValid(String email)方法替代
     */
    @Deprecated
    public static boolean isEmailValid(String email, @NonNull Context context) {
        // Null fails silently. Only an input that normalizes to empty, or that lacks '@' or '.',
        // shows a toast near the top of the screen, 160 dp down, with its text chosen by
        // AppSettings.isNewsChannelEnabled.
        if (null == email) {
            return false;
        }

        email = CountFormatter.normalize(email);

        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToastWithGravity(AppSettings.isNewsChannelEnabled(context)
                    ? "请输入邮箱" : "email address", Gravity.TOP, 0, ConvertUtils.dp2px(160.0F));
            return false;
        }

        // This is a loose check, because '@' and '.' may appear anywhere: a.b@c passes while
        // name@host fails.
        if (!email.contains("@") || !email.contains(".")) {
            ToastUtils.showToastWithGravity(AppSettings.isNewsChannelEnabled(context)
                    ? "Email非法" : "Invalid email format", Gravity.TOP, 0, ConvertUtils.dp2px(160.0F));
            return false;
        }

        return true;
    }

    public static boolean isPasswordValid(String password) {
        return isPasswordValid(password, AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.isPasswordValid(String password)方法替代
     */
    @Deprecated
    public static boolean isPasswordValid(String password, @NonNull Context context) {
        // Any value that is non-empty after normalization passes; no length or character rules
        // apply here.
        if (null == password) {
            return false;
        }
        password = CountFormatter.normalize(password);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastWithGravity(AppSettings.isNewsChannelEnabled(context)
                    ?  "请输入密码" : "Password is required", Gravity.TOP, 0, ConvertUtils.dp2px(160.0F));
            return false;
        }

        return true;
    }

    public static boolean isUsernameValid(String username) {
        return isUsernameValid(username, AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.isUsernameValid(String username)方法替代
     */
    @Deprecated
    public static boolean isUsernameValid(String username, @NonNull Context context) {
        // Same shape as the password check: null fails without a toast, and an empty normalized
        // value fails with one.
        if (null == username) {
            return false;
        }
        username = CountFormatter.normalize(username);
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToastWithGravity(AppSettings.isNewsChannelEnabled(context)
                    ? "请输入昵称" : "username", Gravity.TOP, 0, ConvertUtils.dp2px(160.0F));
            return false;
        }

        return true;
    }

    public static void saveLoginUser(UserProfile user) {
        saveLoginUser(user, AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.saveLoginUser(UserProfile user)方法替代
     */
    @Deprecated
    public static void saveLoginUser(UserProfile user, @NonNull Context context) {
        // The flag and five fields go into one editor and are committed together by apply().
        // apply() writes to disk in the background, but later reads through these prefs already
        // see the new values.
        SharedPreferences.Editor prefsEditor = getUserPrefs(context).edit();
        prefsEditor.putBoolean(BELVONOR_CACHE_USER_LOGINSTATUS_KEY, true);

        prefsEditor.putString(BELVONOR_CACHE_USER_ID_KEY, user.getId());
        prefsEditor.putString(BELVONOR_CACHE_USER_EMAIL_KEY, user.getEmail());
        prefsEditor.putString(BELVONOR_CACHE_USER_NICKNAME_KEY, user.getName());
        prefsEditor.putString(BELVONOR_CACHE_USER_AVATAR_KEY, user.getAvatar());
        prefsEditor.putString(BELVONOR_CACHE_USER_LEVEL_KEY, user.getLevel());

        prefsEditor.apply();
    }

    public static SharedPreferences getUserPrefs() {
        return getUserPrefs(AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用getUserPrefs()方法替代
     */
    @Deprecated
    public static SharedPreferences getUserPrefs(@NonNull Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and every cache key in this class lives in this one
        // file.
        return context.getSharedPreferences(BELVONOR_CACHE_USER_KEY, 0);
    }

    public static String getCachedAvatar() {
        return getCachedAvatar(AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.getCachedAvatar()方法替代
     */
    @Deprecated
    public static String getCachedAvatar(@NonNull Context context) {
        // Returns null when nothing was saved or after logout; the other cached getters below
        // behave the same way.
        return getUserPrefs(context).getString(BELVONOR_CACHE_USER_AVATAR_KEY, null);
    }

    public static String getCachedEmail() {
        return getCachedEmail(AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.getCachedEmail()方法替代
     */
    @Deprecated
    public static String getCachedEmail(@NonNull Context context) {
        return getUserPrefs(context).getString(BELVONOR_CACHE_USER_EMAIL_KEY, null);
    }

    public static String getCachedId() {
        return getCachedId(AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.getCachedId()方法替代
     */
    @Deprecated
    public static String getCachedId(@NonNull Context context) {
        return getUserPrefs(context).getString(BELVONOR_CACHE_USER_ID_KEY, null);
    }

    public static UserProfile getCachedUser() {
        // The login flag alone decides. When it is set, the profile is built from the cached
        // strings, any of which may be null.
        if (!isLoggedIn()) {
            return null;
        }

        UserProfile userProfile = new UserProfile();
        userProfile.setId(getCachedId());
        userProfile.setName(getCachedNickname());
        userProfile.setAvatar(getCachedAvatar());
        userProfile.setEmail(getCachedEmail());
        userProfile.setLevel(getCachedLevel());

        return userProfile;
    }

    public static String getCachedLevel() {
        return getCachedLevel(AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.getCachedLevel()方法替代
     */
    @Deprecated
    public static String getCachedLevel(@NonNull Context context) {
        return getUserPrefs(context).getString(BELVONOR_CACHE_USER_LEVEL_KEY, null);
    }

    public static String getCachedNickname() {
        return getCachedNickname(AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.getCachedNickname()方法替代
     */
    @Deprecated
    public static String getCachedNickname(@NonNull Context context) {
        return getUserPrefs(context).getString(BELVONOR_CACHE_USER_NICKNAME_KEY, null);
    }

    public static boolean isLoggedIn() {
        return getUserPrefs().getBoolean(BELVONOR_CACHE_USER_LOGINSTATUS_KEY, false);
    }

    /**
     * 判断是否是邮箱格式
     */
    public static boolean isEmailFormat(String email) {
        if (null == email) {
            return false;
        }
        email = CountFormatter.normalize(email);
        // Same test as isEmailValid but without toasts, for checks that should stay silent.
        return !TextUtils.isEmpty(email) && email.contains("@") && email.contains(".");
    }

    /**
     * 判断是否是数字格式
     */
    public static boolean isNumericCode(String input) {
        if (TextUtils.isEmpty(input)) return false;
        // Accepts only digits and underscores, at least one character long: 12_34 and 007 match,
        // while 12a and the empty string do not. The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("^[0-9_]+$");
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }


    public static void logout() {
        logout(AppContextProvider.getContext());
    }

    /**
     * @deprecated 请使用UserSession.logout()方法替代
     */
    @Deprecated
    public static void logout(@NonNull Context context) {
        // A failure to delete the stored user file is only printed, so the cached session is still
        // cleared below. The file path is chosen by app flavor, and any other flavor deletes
        // nothing.
        try {
            if (AppFlavorUtils.isMainApp(context)) {
                FileUtils.deleteFile(FileUtils.mainAppDir + UserApi.userPath);
            } else if (AppFlavorUtils.isCa(context)) {
                FileUtils.deleteFile(FileUtils.caAppDir + UserApi.userPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final SharedPreferences.Editor prefsEditor = getUserPrefs(context).edit();
        prefsEditor.putBoolean(BELVONOR_CACHE_USER_LOGINSTATUS_KEY, false);

        // Putting null removes each key, so the cached getters fall back to their null defaults.
        prefsEditor.putString(BELVONOR_CACHE_USER_LEVEL_KEY, null);
        prefsEditor.putString(BELVONOR_CACHE_USER_ID_KEY, null);
        prefsEditor.putString(BELVONOR_CACHE_USER_EMAIL_KEY, null);
        prefsEditor.putString(BELVONOR_CACHE_USER_NICKNAME_KEY, null);
        prefsEditor.putString(BELVONOR_CACHE_USER_AVATAR_KEY, null);

        SettingsStore.save(context, "");

        // The preference changes are applied before PaymentActivity.onLogout runs.
        prefsEditor.apply();

        PaymentActivity.onLogout(context);
    }

    /**
     * Name of the preferences file. Each key after it stores either one cached field or the login
     * flag.
     */
    private static final String BELVONOR_CACHE_USER_KEY = "BELVONOR_CACHE_USER_KEY";
    private static final String BELVONOR_CACHE_USER_LOGINSTATUS_KEY = "BELVONOR_CACHE_USER_LOGINSTATUS_KEY";
    private static final String BELVONOR_CACHE_USER_NICKNAME_KEY = "BELVONOR_CACHE_USER_NICKNAME_KEY";
    private static final String BELVONOR_CACHE_USER_AVATAR_KEY = "BELVONOR_CACHE_USER_AVATAR_KEY";
    private static final String BELVONOR_CACHE_USER_EMAIL_KEY = "BELVONOR_CACHE_USER_EMAIL_KEY";
    private static final String BELVONOR_CACHE_USER_ID_KEY = "BELVONOR_CACHE_USER_ID_KEY";
    private static final String BELVONOR_CACHE_USER_LEVEL_KEY = "BELVONOR_CACHE_USER_LEVEL_KEY";
}
