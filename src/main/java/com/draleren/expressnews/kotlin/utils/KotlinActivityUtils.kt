package com.draleren.expressnews.kotlin.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status bar helpers for activities: colour, transparency (content drawn under the bar) and the
 * colour of the bar's icons and text.
 */
object KotlinActivityUtils {

    /** The content is laid out under a transparent status bar. */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** A solid status bar of the given colour (white by default). */
    @JvmStatic
    @JvmOverloads
    fun setStatusBarColor(activity: Activity, color: Int = Color.WHITE) {
        val window = activity.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /** Dark status bar icons and text (for a light bar) when [dark], light ones otherwise. */
    @JvmStatic
    @JvmOverloads
    fun setStatusBarFontColor(activity: Activity, dark: Boolean = true) {
        val decor = activity.window?.decorView ?: return
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** A light status bar: dark icons and text. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        setStatusBarFontColor(activity, true)
    }
}
