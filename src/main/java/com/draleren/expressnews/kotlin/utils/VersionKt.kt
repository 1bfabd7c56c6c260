/*
 * Version flags that read Build.VERSION.SDK_INT on every access.
 */
package com.draleren.expressnews.kotlin.utils

import android.os.Build

val isAtLeastLollipop: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

val isAtLeastAndroidR: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
