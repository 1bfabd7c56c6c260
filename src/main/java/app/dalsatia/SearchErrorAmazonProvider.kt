/*
 * Supplies a static search-correction row of type 10102. convert only casts the holder and item
 * and passes them to a typed overload with nothing to bind, so the layout alone decides what
 * appears.
 */
package app.dalsatia

import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class SearchErrorAmazonProvider : BaseItemProvider<Any, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        // Throws ClassCastException if the holder is not a DataBindingViewHolder or the item is
        // not a Pair.
        convert(helper as DataBindingViewHolder, item as Pair<Int, String>, position)
    }

    fun convert(helper: DataBindingViewHolder, item: Pair<Int, String>, position: Int) {
        // Static layout, nothing to bind
    }

    override fun viewType(): Int = 10102

    override fun layout(): Int = R.layout.item_search_error_correction_amazon_view

}
