/*
 * Vibrates the device once for the given number of milliseconds using the activity's vibrator
 * service.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibrationUtil {
    /**
     * 手机振动
     *
     * @param duration 单位：毫秒
     */
    public static void vibrate(Activity activity, long duration) {
        // Uses the single-duration vibrate call, which requires the VIBRATE permission.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

}
