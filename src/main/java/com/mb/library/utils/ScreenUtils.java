/*
 * Reads screen and window metrics: size, density, status and navigation bar heights, notch
 * presence and dp-to-pixel conversion. Most values come straight from the context's display
 * metrics. getNavigationBarHeight compares real and usable display heights and then decides
 * whether a bar is present. One manufacturer gets a special case driven by a global setting.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

public class ScreenUtils {


    /**
     * 根据context获取屏幕宽度
     *
     * @param context context
     * @return 当前屏幕宽度
     */
    public static int getScreenWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 根据resource获取屏幕宽度
     *
     * @param resources resource
     * @return 当前屏宽度
     */
    public static int getScreenWidthFromResources(@NonNull Resources resources) {
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * 根据context获取屏幕高度
     *
     * @param context context
     * @return 当前屏幕高度
     */
    public static int getScreenHeight(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 根据context获取屏幕密度
     *
     * @param context context
     * @return 屏幕密度
     */
    public static float getDensity(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度；单位px
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        // Fallback of 25 dp, used when the platform dimension is missing and converted with system
        // density, so density 2.0 gives 50 px.
        int height = 25;
        // Looks up the framework status_bar_height dimension; a result of 0 means it was not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
        }
        return height;
    }

    public static int getNavigationBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int navigationBarH = 0;
        try {
            // getRealMetrics is called through reflection; if that fails, navigationBarH stays 0.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);

            // Height is the real display height minus the usable height, so 2340 real and 2210
            // usable gives 130 px.
            navigationBarH = metrics.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isXiaomi()) {
            // For that manufacturer, a nonzero force_fsg_nav_bar setting makes the result 0.
            // Otherwise the measured difference is returned without the hasNavigationBar check.
            return isForceFsgNavBar(context) ? 0 : navigationBarH;
        } else if (!hasNavigationBar(context)) {
            return 0;
        } else {
            return navigationBarH;
        }
    }

    public static boolean hasNavigationBar(Context context) {
        // The context must be an Activity; any other context throws ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

        Point realDisplaySize = new Point();
        Point physicalDisplaySize = new Point();
        d.getSize(physicalDisplaySize);
        d.getRealSize(realDisplaySize);

        // A bar is assumed whenever the usable height differs from the real height.
        return realDisplaySize.y != physicalDisplaySize.y;
    }

    public static boolean isForceFsgNavBar(Context context) {
        // A missing setting reads as 0, which counts as false.
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }


    public static boolean hasNotch(@NonNull View view) {
        boolean hasNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    if (displayCutout.getBoundingRects() != null && view.getContext() != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        for (Rect rect : rects) {
                            // A cutout counts as a notch only if it touches the top edge, is at
                            // least 220 px wide and is centred within 10 px. On a 1080 px screen,
                            // left 400 and right 680 sum to 1080, so it matches.
                            if (rect.top == 0 && rect.right - rect.left >= 220
                                    && Math.abs(getScreenWidth(view.getContext())
                                    - (rect.right + rect.left)) < 10) {
                                hasNotch = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return hasNotch;
    }

    public static boolean hasStatusBarHeight(@NonNull Context context) {
        // Always false below API 23 (M), whatever the status bar height is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        return getStatusBarHeight(context) > 0;
    }

    public static int dpToPx(@NonNull Context context, float dp) {
        // Truncates instead of rounding as dpToPxRounded does, so 1 dp at density 2.625 gives 2 px
        // here.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
