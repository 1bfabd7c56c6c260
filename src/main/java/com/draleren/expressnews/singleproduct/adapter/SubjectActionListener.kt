package com.draleren.expressnews.singleproduct.adapter

import app.discover.CategoryItem

/**
 * Callbacks for a chosen subject and a chosen category pair. Either category may be null.
 */
interface SubjectActionListener {
    fun onSubjectAction(id: String, name: String)

    fun onCategoryAction(firstCategory: CategoryItem?, secondCategory: CategoryItem?)
}
