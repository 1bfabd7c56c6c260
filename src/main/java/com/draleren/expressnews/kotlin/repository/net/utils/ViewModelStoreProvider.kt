/*
 * Wraps a ViewModelStoreOwner as a store-producing function, such as the storeProducer for
 * dialogViewModels, reading the owner's store each time it is invoked.
 */
package com.draleren.expressnews.kotlin.repository.net.utils

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val viewModelStoreOwner: ViewModelStoreOwner) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val vmStore = viewModelStoreOwner.viewModelStore
        return vmStore
    }
}
