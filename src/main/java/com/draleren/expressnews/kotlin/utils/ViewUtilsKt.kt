/*
 * Shorthand extensions for view visibility, uniform margins, sp text size, null-safe text and top
 * padding.
 */
package com.draleren.expressnews.kotlin.utils

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun View.show() {
    this.visibility = View.VISIBLE
}

/**
 * GONE removes the view from layout so it takes no space, whereas INVISIBLE hides it but keeps its
 * space.
 */
fun View.hide() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}


/**
 * Only the params fields change here. They take effect once the view is laid out again, for
 * example after the params are assigned back to the view.
 */
fun ViewGroup.MarginLayoutParams.setHorizontalMargin(marginSize:Int) {
    this.leftMargin = marginSize
    this.rightMargin = marginSize
}

fun ViewGroup.MarginLayoutParams.setMargins(marginSize:Int) {
    this.leftMargin = marginSize
    this.rightMargin = marginSize
    this.topMargin = marginSize
    this.bottomMargin = marginSize
}


fun TextView.setTextSizeSp(size:Float){
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP,size)
}

fun TextView.setTextOrEmpty(value: CharSequence?) {
    this.text = value ?: ""
}

fun View.setPaddingTop(top: Int) {
    this.setPadding(this.paddingLeft, top, this.paddingRight, this.paddingBottom)
}
