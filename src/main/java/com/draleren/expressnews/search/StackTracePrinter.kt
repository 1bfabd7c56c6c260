/*
 * Error handler that prints each received throwable's stack trace.
 */
package com.draleren.expressnews.search

internal object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(obj: Throwable) {
        obj.printStackTrace()
    }
}
