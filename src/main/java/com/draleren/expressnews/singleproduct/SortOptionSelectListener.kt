/*
 * Applies a chosen sort option. It works out the sort type and direction from the option id,
 * passes both to the fragment, runs filtering again, closes the popups and shows the option's name
 * on the sort label.
 */
package com.draleren.expressnews.singleproduct

import app.model.area.ListFilter
import com.draleren.expressnews.singleproduct.adapter.ObjectCallback

internal class SortOptionSelectListener(
    private val activity: SPCategorySelectResultActivity
) : ObjectCallback {
    override fun onCallback(obj: Any) {
        val data = obj as ListFilter
        // Resetting first means each non-price option sends an empty direction: id "asc" gives
        // sort "price" and keyword "asc", while id "hot" gives sort "hot" and keyword "".
        activity.keyword = ""
        // Price sorting keeps the direction ("asc"/"dasc") as a separate value
        when (data.id) {
            "asc" -> {
                activity.sort = "price"
                activity.keyword = data.id
            }
            "dasc" -> {
                activity.sort = "price"
                activity.keyword = data.id
            }
            else -> activity.sort = data.id
        }

        activity.trackClick("click-dm-spcategory-sort-type", data.name)

        activity.fragment.setSortType(activity.sort)
        activity.fragment.setSortBy(activity.keyword)
        activity.filterData()
        activity.dismissPopups()


        activity.binding.layoutFilter.txtSort.text = data.name
    }
}
