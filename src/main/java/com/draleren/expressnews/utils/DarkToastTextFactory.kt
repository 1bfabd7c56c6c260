/*
 * Overrides only the two colour properties; padding, text size, shape and elevation come from
 * ToastTextFactory.
 */
package com.draleren.expressnews.utils

import android.graphics.Color

class DarkToastTextFactory : ToastTextFactory() {
    override val backgroundColor get() = Color.parseColor("#9A000000")
    override val textColor: Int get() = Color.parseColor("#FFFFFF")
}
