package com.draleren.expressnews.singleproduct

import app.model.area.ListFilter
import com.draleren.expressnews.singleproduct.adapter.ObjectCallback

internal class SortOptionSelectListener(
    private val activity: SPCategorySelectResultActivity
) : ObjectCallback {
    override fun onItemSelected(obj: Any) {
        val data = obj as ListFilter
        // The keyword is cleared first, so a non-price sort never keeps an earlier direction.
        activity.setPendingKeyword("")
        // Price sorting keeps the direction ("asc"/"dasc") as a separate value
        when (data.id) {
            "asc" -> {
                activity.setSortValue("price")
                activity.setPendingKeyword(data.id)
            }
            "dasc" -> {
                activity.setSortValue("price")
                activity.setPendingKeyword(data.id)
            }
            else -> activity.setSortValue(data.id)
        }

        activity.trackClickFor("click-dm-spcategory-sort-type", data.name)

        // The fragment must receive the sort values before applyFilterAction runs.
        activity.mFragment.setSortType(activity.getSortValue())
        activity.mFragment.setSortBy(activity.getPendingKeyword())
        activity.applyFilterAction()
        activity.dismissPopupsAction()


        activity.getActivityBindingOf().filterBar.txtSort.text = data.name
    }
}
