package com.draleren.expressnews.kotlin.repository.net.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Static form of the ViewModelExKt lookups: the instance stored for the owner and class, created
 * on the first request.
 */
object ViewModelUtils {

    @JvmStatic
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, viewModelClass: Class<T>): T =
        owner.ownerViewModel(viewModelClass)

    @JvmStatic
    fun <T : ViewModel> fragmentViewModel(fragment: Fragment, viewModelClass: Class<T>): T =
        fragment.fragmentViewModel(viewModelClass)
}
