package com.draleren.expressnews.singleproduct.adapter

/**
 * Click on an item of a home module: its id and type, the module (page) it sits in and its 1-based position.
 */
interface SpItemActionListener {
    fun onClickEvent(id: String, type: String, page: String, position: Int)
}
