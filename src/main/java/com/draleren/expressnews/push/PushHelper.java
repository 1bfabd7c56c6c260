package com.draleren.expressnews.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Push helpers: which push channel the device can use (FCM needs Google Play services; Xiaomi devices get Mi
 * push), whether the app is in the foreground, and a running number for notification ids.
 */
public final class PushHelper {
    private static final AtomicInteger SEQUENCE = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    private PushHelper() {
    }

    /** A new number on each call (notification ids, pending-intent request codes). */
    public static int nextSequence() {
        return SEQUENCE.incrementAndGet();
    }

    /**
     * Whether FCM can deliver pushes here: Google Play services are present and usable. With checkPlayServices
     * false only the presence of the FCM classes is needed.
     */
    public static boolean checkPushAvailable(Context context, boolean checkPlayServices) {
        if (context == null) {
            return false;
        }
        if (!checkPlayServices) {
            return true;
        }
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Mi push is the channel of Xiaomi devices. */
    public static boolean isXiaomiPushEnabled(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether a process of this app is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName != null && info.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }
}
