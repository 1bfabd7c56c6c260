package com.draleren.expressnews.album.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size the photo wall lays its grid out by, read once when the wall opens.
 */
public final class ScreenUtils {

    private static int screenWidth;
    private static int screenHeight;
    private static float density = 1f;

    private ScreenUtils() {
    }

    public static void initScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int getScreenW() {
        return screenWidth;
    }

    public static int getScreenH() {
        return screenHeight;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
