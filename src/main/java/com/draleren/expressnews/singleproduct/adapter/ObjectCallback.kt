package com.draleren.expressnews.singleproduct.adapter

/**
 * Single result callback: the item the user picked (a sort option, a category …). The payload is untyped.
 */
interface ObjectCallback {
    fun onCallback(item: Any)
}
