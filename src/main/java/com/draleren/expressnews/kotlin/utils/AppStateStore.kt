@file:JvmName("AppStateStore")

package com.draleren.expressnews.kotlin.utils

import android.content.SharedPreferences
import com.mb.library.utils.AppContextProvider

/**
 * Small app-state flags kept across launches ("store_key_…" keys), in their own preferences file.
 * Kotlin calls them putBooleanPref/getBooleanPref; Java sees AppStateStore.putBoolean/getBoolean.
 */
private const val PREFS_APP_STATE = "app_state_store"

private fun statePrefs(): SharedPreferences =
    AppContextProvider.getContext().getSharedPreferences(PREFS_APP_STATE, 0)

@JvmName("putBoolean")
fun putBooleanPref(key: String, value: Boolean) {
    statePrefs().edit().putBoolean(key, value).apply()
}

@JvmName("getBoolean")
fun getBooleanPref(key: String, defaultValue: Boolean): Boolean =
    statePrefs().getBoolean(key, defaultValue)
