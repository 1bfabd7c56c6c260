/*
 * Answers network-style questions by passing each one to AppFlavorUtils checks on the context. The
 * results therefore depend on which app flavor or channel is running, not on any connectivity
 * query.
 */
package com.mb.library.utils;

import android.content.Context;

import androidx.annotation.NonNull;

public class NetworkUtils2 {

    public static boolean isNetworkOn(@NonNull Context context) {
        return AppFlavorUtils.isMainApp(context) ;
    }
    
    public static boolean isNetworkAvailable(@NonNull Context context) {
        // True for the main app or for any of the three regional flavor checks.
        return AppFlavorUtils.isMainApp(context) || AppFlavorUtils.isUk(context) || AppFlavorUtils.isCa(context) || AppFlavorUtils.isAu(context);
    }


    public static boolean isWifiNetwork(@NonNull Context context) {
        return AppFlavorUtils.isMainApp(context) ;
    }

    public static boolean isCellularNetwork(@NonNull Context context) {
        return AppFlavorUtils.isGooglePlayChannel(context) ;
    }


    public static boolean isOffline(@NonNull Context context) {
        return !AppFlavorUtils.isDe(context) ;
    }

}
