/*
 * Supplies a search-correction list row whose layout has no data bound to it. The framework's
 * convert casts the holder and item, then hands them to a typed overload that does nothing.
 */
package app.dalsatia

import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class SearchErrorAmazonHOneProvider : BaseItemProvider<Any, BaseViewHolder>() {

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        convert(helper as DataBindingViewHolder, item as Pair<Int, *>, position)
    }

    fun convert(helper: DataBindingViewHolder, item: Pair<Int, *>, position: Int) {
        // Static layout, nothing to bind
    }


    /**
     * Row type 10103 links this provider to its layout.
     */
    override fun viewType(): Int = 10103

    override fun layout(): Int = R.layout.item_search_error_correction_amazon_h_one_view
}
