/*
 * Builds a lazily created ViewModel for a Dialog, using the store from the given producer. When no
 * factory producer is passed, it falls back to the AndroidViewModelFactory for the dialog's
 * application.
 */
package com.draleren.expressnews.kotlin.repository.net.utils

import android.app.Application
import android.app.Dialog
import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

@MainThread
fun <VM : ViewModel> Dialog.dialogViewModels(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
    val factoryPromise = factoryProducer ?: {
        ViewModelProvider.AndroidViewModelFactory.getInstance(context.applicationContext as Application)
    }
    // No ViewModel is created until the Lazy's value is first read.
    return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
}
