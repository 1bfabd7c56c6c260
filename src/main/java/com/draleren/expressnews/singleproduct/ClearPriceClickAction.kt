/*
 * Handles the price-clear click: it empties both price inputs and the activity's cached price
 * bounds, then runs filtering again.
 */
package com.draleren.expressnews.singleproduct

import android.view.View
import com.belvonor.android.databinding.LayoutSpResultFilterBinding

internal class ClearPriceClickAction(
    private val binding: LayoutSpResultFilterBinding,
    private val activity: SPCategorySelectResultActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Nothing to clear when both price fields are already empty
        if (binding.editMinPrice.text.toString().isNullOrEmpty() && binding.editMaxPrice.text.toString().isNullOrEmpty())
            return

        binding.editMinPrice.text.clear()
        binding.editMaxPrice.text.clear()
        // Clearing the text fields does not change filterCache, so both bounds are reset here
        // before filterData runs.
        activity.filterCache.minPrice = ""
        activity.filterCache.maxPrice = ""
        activity.filterData()
    }
}
