package com.mb.library.utils.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.CalleTo.CalleTo.ProtocalUtil.MobileInfo;

import java.util.Locale;

import appinfo.PackageUtils;

/**
 * Facts about the device the app runs on: its id, model, network and SIM details, and a one-text summary.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The device's Android id ("" when the system has none). */
    public static String getDeviceId(Context context) {
        return MobileInfo.getDeviceId(context);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** Model, Android version, app version and device id, one a line (for the debug dialog and analytics). */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\n" + PackageUtils.getVersionName(context) + " (" + PackageUtils.getVersionCode(context) + ")"
                + "\n" + getDeviceId(context);
    }

    /** The type of the active network ("WIFI", "MOBILE" …), or "" without one. */
    public static String getAccessPoint(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || info.getTypeName() == null ? "" : info.getTypeName();
    }

    /** The IMEI where the app may read it (not on Android 10 and later), else "". */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    /** The subscriber id where the app may read it, else "". */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getMobileLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
