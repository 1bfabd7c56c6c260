package com.draleren.expressnews.singleproduct.adapter

/**
 * Single result callback. The payload is untyped and may be null.
 */
interface ObjectCallback {
    fun onResult(`object`: Any?)
}
