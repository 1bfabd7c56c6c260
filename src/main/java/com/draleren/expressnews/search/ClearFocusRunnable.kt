/*
 * When run, drops focus from the activity's focused view, if any.
 */
package com.draleren.expressnews.search

class ClearFocusRunnable(private val activity: SearchMultiActivity) : Runnable {
    override fun run() {
        activity.currentFocus?.clearFocus()
    }
}
