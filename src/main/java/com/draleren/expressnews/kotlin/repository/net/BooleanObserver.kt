/*
 * Forwards each Boolean change to callback, which must be assigned before the first change.
 */
package com.draleren.expressnews.kotlin.repository.net

import androidx.lifecycle.Observer

class BooleanObserver<T> : Observer<Boolean> {
    lateinit var callback: (Boolean) -> Unit

    override fun onChanged(t: Boolean) {
        callback.invoke(t)
    }

}
