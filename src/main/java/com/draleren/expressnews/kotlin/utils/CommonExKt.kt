/*
 * General extensions for Android code: finding the Activity behind a Context, checking and joining
 * strings, tinting drawables, lenient color and boolean parsing, JSON output through GsonUtils,
 * and an error-code lookup.
 */
@file:JvmName("CommonExKt")

package com.draleren.expressnews.kotlin.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import com.blankj.utilcode.util.GsonUtils
import com.mb.library.ui.activity.BaseActivity
import java.text.SimpleDateFormat
import java.util.Locale

val Context.isActivityGone: Boolean
    get() {
        // With no Activity behind the context, both checks are false, so the result is false.
        return findActivity()?.isFinishing == true || findActivity()?.isDestroyed == true
    }

fun String?.isNotEmptyString(): Boolean {
    return !(this == null || this.isEmpty())
}

/**
 * The receiver is the separator: ",".joinStrings(listOf("a", "b", "c")) gives "a,b,c", and a null
 * or empty collection gives an empty string.
 */
fun String.joinStrings(strList: Collection<String>?): String {
    val stringBuilder = StringBuilder("")
    if (strList != null) {
        for ((index, curValue) in strList.withIndex()) {
            if (index < strList.size - 1) {
                stringBuilder.append(curValue).append(this)
            } else {
                stringBuilder.append(curValue)
            }
        }
    }
    return stringBuilder.toString()
}

fun Drawable.tintDrawable(colorStateList: ColorStateList): Drawable {
    val wrappedDrawable = DrawableCompat.wrap(this)
    DrawableCompat.setTintList(wrappedDrawable, colorStateList)
    return wrappedDrawable
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity appears; reaching a context
 * that is not a wrapper ends the loop with null.
 */
fun Context.findActivity(): Activity? {

    if (this is BaseActivity) {
        return this
    }

    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Any string that Color.parseColor rejects, such as "xyz", yields normal, which is 0 unless given.
 */
fun String.parseColorOrDefault(normal: Int = 0): Int {
    return try {
        //解析获得颜色信息
        Color.parseColor(this)
    } catch (e: Exception) {
        normal
    }
}

fun Any.toJsonString(): String {
    return GsonUtils.toJson(this)
}

fun String.parseBooleanOrNull(): Boolean? {
    return try {
        java.lang.Boolean.parseBoolean(this)
    } catch (e: Exception) {
        null
    }
}

private val dateFormat by lazy { SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA) }

/**
 * Matches only the listed values: 404 and 0 give true, while 403 and 502 give false.
 */
fun Int.isNetworkOrAuthError(): Boolean {
    val validCode = listOf(
        -401,
        -402,
        -404,
        -200,
        0,
        401,
        404,
        400,
        500,
        504
    )
    return validCode.contains(this)
}
