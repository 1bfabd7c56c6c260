/*
 * Handles a tap on a category tag by logging the tag's name and then asking the activity to select
 * that category.
 */
package com.draleren.expressnews.singleproduct

import app.discover.CategoryItem
import com.draleren.expressnews.singleproduct.adapter.ObjectCallback

internal class CategoryTagSelectListener(
    private val activity: SPCategorySelectResultActivity
) : ObjectCallback {
    override fun onCallback(obj: Any) {
        // The callback must pass a CategoryItem, or this cast throws.
        val data = obj as CategoryItem
        activity.trackClick("click-dm-spcategory-filtercategory-categorytag", data.name)
        activity.selectCategoryItem(data)
    }
}
