package com.draleren.expressnews.kotlin.utils

import android.util.Log

/**
 * Where the planted log tree writes: the Android log, under [DEFAULT_TAG] when a message has no tag.
 */
object LogSink {
    private const val DEFAULT_TAG = "Belvonor"

    fun print(priority: Int, tag: String?, message: String) {
        Log.println(priority, if (tag.isNullOrEmpty()) DEFAULT_TAG else tag, message)
    }

    fun warn(t: Throwable) {
        Log.w(DEFAULT_TAG, t)
    }

    fun error(t: Throwable) {
        Log.e(DEFAULT_TAG, "", t)
    }
}
