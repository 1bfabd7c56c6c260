package com.draleren.expressnews.singleproduct.adapter

/**
 * Item action callback carrying type, id, name and the item's list position.
 */
interface SpItemActionListener {
    fun onSpItemAction(type: String, id: String, name: String, position: Int)
}
