/*
 * Hands out the activity's default ViewModel factory when invoked, so it is fetched at use, not
 * construction.
 */
package com.draleren.expressnews.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
