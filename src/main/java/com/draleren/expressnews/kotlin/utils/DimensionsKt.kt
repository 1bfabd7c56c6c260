/*
 * Converts dp and sp sizes into whole pixels using the display metrics. The View and Fragment
 * overloads all route to the Context versions.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.mb.library.app.App

fun Context.dpToPx(value:Float):Int{
    // toInt truncates, so 1.5dp at density 2.75 gives 4.125 and becomes 4.
    return (value* resources.displayMetrics.density).toInt()
}

fun Context.dpToPx(value:Int):Int{
    return (value* resources.displayMetrics.density).toInt()
}

fun View.viewDpToPx(value:Float):Int{
    return context.dpToPx(value)
}

fun View.viewDpToPx(value:Int):Int{
    return context.dpToPx(value)
}

fun Fragment.fragmentDpToPx(value:Int):Int {
    return App.getInstance().dpToPx(value)
}


fun Context.spToPx(value:Int):Int {
  return (value * resources.displayMetrics.scaledDensity).toInt()
}

fun View.viewSpToPx(value:Int):Int{
  return context.spToPx(value)
}
