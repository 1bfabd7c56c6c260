package com.draleren.expressnews.singleproduct.adapter

/**
 * Callback for a named action, plus a separate reset signal.
 */
interface SimpleActionListener {
    fun onAction(actionName: String)

    fun onReset()
}
