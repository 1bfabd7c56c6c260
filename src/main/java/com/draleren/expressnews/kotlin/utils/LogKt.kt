/*
 * Routes app logging through one Logger tree that forwards messages to LogSink. It also offers
 * wrappers that apply an optional tag. Output logged before initLogger runs is not forwarded by
 * this tree.
 */
@file:JvmName("LogKt")

package com.draleren.expressnews.kotlin.utils

import logging.Logger

import android.util.Log

fun initLogger() {
    configureLogger()
}

private fun configureLogger() {
    Logger.plant(object : Logger.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Verbose and debug messages are dropped here, so logDebug output never reaches
            // LogSink through this tree.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) return
            LogSink.print(priority, tag, message)
            // A throwable is passed on to LogSink only for WARN and ERROR. At other priorities,
            // only the message text is printed.
            if (t != null) {
                when (priority) {
                    Log.WARN -> LogSink.warn(t)
                    Log.ERROR -> LogSink.error(t)
                }
            }
        }
    })
}

fun logDebug(obj: String) {
    Logger.debug(obj)
}

fun logDebug(obj: String, tag: String?) {
    if (tag.isNullOrEmpty()) Logger.debug(obj) else Logger.tag(tag).debug(obj)
}

fun logInfo(message: String?) {
    Logger.info(message ?: "")
}

fun logInfo(message: String?, tag: String?) {
    // A null or empty tag falls back to the untagged call, and a null message is logged as an
    // empty string.
    if (tag.isNullOrEmpty()) Logger.info(message ?: "") else Logger.tag(tag).info(message ?: "")
}

fun logError(obj: String) {
    Logger.error(obj)
}
