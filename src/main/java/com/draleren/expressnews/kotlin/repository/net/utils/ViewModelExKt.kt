/*
 * Thin shortcuts that fetch a ViewModel from an activity, a fragment or any store owner through a
 * ViewModelProvider with the owner's default factory; the JvmName lets Java call them as static
 * ViewModelExKt methods.
 */
@file:JvmName("ViewModelExKt")

package com.draleren.expressnews.kotlin.repository.net.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun <T : ViewModel> AppCompatActivity.activityViewModel(viewModelClass: Class<T>): T =
    ViewModelProvider(this).get(viewModelClass)

fun <T : ViewModel> Fragment.fragmentViewModel(viewModelClass: Class<T>): T =
    ViewModelProvider(this).get(viewModelClass)

fun <T : ViewModel> ViewModelStoreOwner.ownerViewModel(viewModelClass: Class<T>): T =
    ViewModelProvider(this).get(viewModelClass)
