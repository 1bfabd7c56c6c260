/*
 * Tells which build is running by comparing the package name from PackageUtils with one fixed id
 * for each build, so at most one of the five regional checks or the main check is true. The two
 * channel checks add a second condition: they hold only in the main build, and only when
 * App.channel equals a fixed channel key.
 */
package com.mb.library.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mb.library.app.App;

import appinfo.PackageUtils;

public class AppFlavorUtils {
    public static boolean isCa(@NonNull Context context) {
        return "ca.com.belvonor.android".equals(PackageUtils.getPackageName(context));
    }

    public static boolean isAu(@NonNull Context context) {
        return "au.com.belvonor.android".equals(PackageUtils.getPackageName(context));
    }

    public static boolean isUk(@NonNull Context context) {
        return "uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(context));
    }

    public static boolean isDe(@NonNull Context context) {
        return "de.com.belvonor.android".equals(PackageUtils.getPackageName(context));
    }

    public static boolean isFr(@NonNull Context context) {
        return "fr.com.belvonor.android".equals(PackageUtils.getPackageName(context));
    }

    public static boolean isMainApp(@NonNull Context context) {
        return "com.belvonor.android".equals(PackageUtils.getPackageName(context));
    }

    /**
     * Exact negation of isMainApp, so it is true for every regional build and for any other
     * package name.
     */
    public static boolean isNotMainApp(@NonNull Context context) {
        return !"com.belvonor.android".equals(PackageUtils.getPackageName(context));
    }

    public static boolean isGooglePlayChannel(@NonNull Context context) {
        return isMainApp(context) && TextUtils.equals(App.channel, "google_play");
    }

    public static boolean isDomesticChannel(@NonNull Context context) {
        return isMainApp(context) && TextUtils.equals(App.channel, "dm_domestic");
    }
}
