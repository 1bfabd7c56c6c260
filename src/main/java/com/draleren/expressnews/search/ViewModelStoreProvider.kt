/*
 * Yields the activity's ViewModelStore when invoked, so the store is fetched only when actually
 * needed.
 */
package com.draleren.expressnews.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}
