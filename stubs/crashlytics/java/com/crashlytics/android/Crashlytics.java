// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android, not served on Maven): no crash upload here,
// the reports go to the Android log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, "logException", throwable);
        }
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
