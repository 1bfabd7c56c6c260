package com.draleren.expressnews.singleproduct.adapter

/**
 * The filter button of a product list header (with the filter type it shows) and its sort button.
 */
interface SimpleActionListener {
    fun onFilterClick(type: String?)
    fun showSortDailog()
}
