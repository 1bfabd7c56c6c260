package com.draleren.expressnews.singleproduct

import com.draleren.expressnews.singleproduct.dialog.SingleProductCategoryPopup

internal class CategoryDialogListener(
    private val activity: SPCategorySelectResultActivity,
    private val popup: SingleProductCategoryPopup
) : SingleProductCategoryPopup.CategoryClickListener {
    /**
     * Tracking runs after the action, so it records the popup's selection as it stands then. A
     * null selection sends a null name.
     */
    override fun onZeroCategoryClick() {
        activity.resetAllCategoriesAction()
        activity.trackClickFor("click-dm-spcategory-filtercategory-categorybreadcrumbs", popup.getSelectCategory()?.name)
    }

    override fun onFirstCategoryClick() {
        activity.selectFirstCategoryAction()
        activity.trackClickFor("click-dm-spcategory-filtercategory-categorybreadcrumbs", popup.getSelectCategory()?.name)
    }

    override fun reset() {
        activity.resetFilterFromDialog(true)
    }
}
