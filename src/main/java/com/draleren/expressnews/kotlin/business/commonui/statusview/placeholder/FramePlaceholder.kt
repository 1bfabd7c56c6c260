/*
 * Gives a blank placeholder. Each createView call returns a new, empty FrameLayout with no styling
 * applied.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class FramePlaceholder(
    private val topPadding: Int,
    private val gravity: Int,
) {
    fun createView(context: Context): View {
        return FrameLayout(context)
    }
}
