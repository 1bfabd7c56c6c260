/*
 * Callback that receives the zero-based index of the tab title that was tapped.
 */
package com.mb.library.utils

interface OnTabClickListener {
    fun onTabClick(position:Int)
}
