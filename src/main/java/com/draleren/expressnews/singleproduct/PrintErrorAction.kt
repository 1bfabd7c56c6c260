/*
 * Error callback that writes a throwable's stack trace to standard error.
 */
package com.draleren.expressnews.singleproduct

internal object PrintErrorAction : (Throwable) -> Unit {
    override fun invoke(obj: Throwable) {
        obj.printStackTrace()
    }
}
