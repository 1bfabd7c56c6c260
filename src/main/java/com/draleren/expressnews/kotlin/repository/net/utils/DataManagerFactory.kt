package com.draleren.expressnews.kotlin.repository.net.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives a screen its data manager (a ViewModel), kept in the screen's store so it lives as long as
 * the screen.
 */
object DataManagerFactory {

    @JvmStatic
    fun <T : ViewModel> create(owner: ViewModelStoreOwner, dataManagerClass: Class<T>): T =
        owner.ownerViewModel(dataManagerClass)
}
