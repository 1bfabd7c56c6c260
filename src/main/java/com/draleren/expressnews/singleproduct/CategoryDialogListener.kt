/*
 * Relays clicks from the category popup to the result activity. Each breadcrumb click first
 * changes the activity's category selection and then logs a click with the popup's selected
 * category name, while reset only clears the theme state.
 */
package com.draleren.expressnews.singleproduct

import com.draleren.expressnews.singleproduct.dialog.SingleProductCategoryPopup

internal class CategoryDialogListener(
    private val activity: SPCategorySelectResultActivity,
    private val popup: SingleProductCategoryPopup
) : SingleProductCategoryPopup.CategoryClickListener {
    override fun onZeroCategoryClick() {
        activity.resetAllCategories()
        // selectCategory may be null, so the tracked name can also be null.
        activity.trackClick("click-dm-spcategory-filtercategory-categorybreadcrumbs", popup.selectCategory?.name)
    }

    override fun onFirstCategoryClick() {
        activity.selectFirstCategory()
        activity.trackClick("click-dm-spcategory-filtercategory-categorybreadcrumbs", popup.selectCategory?.name)
    }

    override fun reset() {
        activity.changeThemeClear(true)
    }
}
