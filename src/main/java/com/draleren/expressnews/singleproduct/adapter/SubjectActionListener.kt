package com.draleren.expressnews.singleproduct.adapter

import app.discover.CategoryItem

/**
 * Callbacks for a chosen category (its id and name) and a chosen category pair (a first level and one of its
 * subcategories; either may be null).
 */
interface SubjectActionListener {
    fun onCategoryClick(id: String, name: String)
    fun onSubCategoryClick(firstItem: CategoryItem?, secondItem: CategoryItem?)
}
