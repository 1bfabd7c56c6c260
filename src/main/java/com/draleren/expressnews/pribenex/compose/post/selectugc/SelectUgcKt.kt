/*
 * Holds a shared handler for category selection changes that leaves the callback and both lists
 * untouched.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import app.discover.CategoryItem

fun applySelectionChange(callback: SelectUgcCallback,
                         checkCardIds: ArrayList<CategoryItem>?,
                         parentCardIds: ArrayList<CategoryItem>?) {
    // Default handling does nothing.
}
