/*
 * Exposes the system ConnectivityManager as a property on any Context.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.net.ConnectivityManager

val Context.connectivityManager:ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
