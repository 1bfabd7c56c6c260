/*
 * Reports whether given apps, or a share SDK service, are present on the device by asking the
 * PackageManager. App checks all go through isAppInstalled, so an app counts as installed only
 * when it has a launch intent. The SDK check instead looks for a service that answers a fixed
 * action.
 */
package app.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class AppChecker {
    public static String PACKAGE_WECHAT = "com.tencent.mm";

    public static String PACKAGE_QQ = "com.tencent.mobileqq";
    public static String PACKAGE_QQ_HD = "com.tencent.minihd.qq";
    public static String PACKAGE_QQ_LITE = "com.tencent.qqlite";
    public static String PACKAGE_QQ_I = "com.tencent.mobileqqi";

    public static String PACKAGE_FACEBOOK = "com.facebook.katana";

    public static String PACKAGE_GOOGLE_MAPS = "com.google.android.apps.maps";
    public static String PACKAGE_WAZE = "com.waze";

    public static String PACKAGE_WEIBO = "com.sina.weibo";

    public static String WEIBO_SDK_ACTION = "com.sina.weibo.action.sdkidentity";

    public static final String[] SIGNATURE_ALGORITHMS = {"RSA", "DSA"};

    /**
     * Null or empty names return false without touching the PackageManager. Any other name counts
     * only if the package declares a launcher activity, so an installed package with no launcher
     * reports false.
     */
    public static boolean isAppInstalled(@NonNull Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        return context.getPackageManager().getLaunchIntentForPackage(pkgName) != null;
    }

    public static boolean isFacebookInstalled(@NonNull Context context) {
        return isAppInstalled(context, PACKAGE_FACEBOOK);
    }

    public static boolean isQqInstalled(@NonNull Context context) {
        // Tries the four package variants in order and stops at the first one that is launchable.
        return isAppInstalled(context, PACKAGE_QQ) ||
                isAppInstalled(context, PACKAGE_QQ_HD) ||
                isAppInstalled(context, PACKAGE_QQ_LITE) ||
                isAppInstalled(context, PACKAGE_QQ_I);
    }

    public static boolean isWeiboSdkAvailable(Context context) {
        // Looks for services that handle the SDK action in the default category; flags 0 adds no
        // extra filtering, and a single match counts as available.
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(
                new Intent(WEIBO_SDK_ACTION).addCategory(Intent.CATEGORY_DEFAULT), 0);
        return !list.isEmpty();
    }
}
