package com.mb.library.utils;

import android.app.Activity;

public final class AppCompactHelper {
    private AppCompactHelper() {
    }

    /** True when there is no activity, or it is finishing or already destroyed. */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
