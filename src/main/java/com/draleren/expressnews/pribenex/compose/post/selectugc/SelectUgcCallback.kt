/*
 * Declares what a selectable content list offers its host: reading and clearing the selected
 * items, receiving search keywords and category selections, and reporting whether it has rows.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import app.discover.CategoryItem

interface SelectUgcCallback {

    fun notifySelectionChanged()

    fun getSelectedItems(): List<ShoppingGuideItem>?

    fun getSelectedCount(): Int

    fun onSelectionChanged(checkCardIds: ArrayList<CategoryItem>?, parentCardIds: ArrayList<CategoryItem>?)

    fun onSearchChanged(
        keyword: String?, categoryIds: ArrayList<String>?, cardIds: ArrayList<String>?, isTyping: Boolean, isDirectSearch: Boolean
    )

    fun hasItems(): Boolean

    fun hasLoadedItems(): Boolean
}
