/*
 * Passes a click on only when more than timeout milliseconds have elapsed since the last click
 * that was passed on, timed from when onNext returned.
 */
package com.draleren.expressnews.kotlin.utils

import android.os.SystemClock
import android.view.View

internal class ThrottledClickListener(
    private val timeout: Long,
    private val onNext: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        when {
            SystemClock.elapsedRealtime() - lastClickTime > timeout -> {
                onNext(v)
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }
    }
}
