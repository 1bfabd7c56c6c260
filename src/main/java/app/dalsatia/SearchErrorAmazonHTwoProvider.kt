/*
 * Supplies a search-correction row whose title repeats a keyword. The framework convert casts its
 * arguments and passes them to the typed overload, which writes the title.
 */
package app.dalsatia

import android.annotation.SuppressLint
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHTwoViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class SearchErrorAmazonHTwoProvider : BaseItemProvider<Any, BaseViewHolder>() {
    @SuppressLint("SetTextI18n")
    fun convert(helper: DataBindingViewHolder, item: Pair<Int, String>, position: Int) {
        (helper.binding as? ItemSearchErrorCorrectionAmazonHTwoViewBinding)?.let {
            // Uses the item's second value as the keyword. If the holder's binding is a different
            // type, the title is left unchanged.
            it.tvTitle.text = "无相关${item.second}，"
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        // A holder that is not a DataBindingViewHolder, or an item that is not a Pair, throws
        // ClassCastException here.
        convert(helper as DataBindingViewHolder, item as Pair<Int, String>, position)
    }

    override fun viewType(): Int = 10104

    override fun layout(): Int = R.layout.item_search_error_correction_amazon_h_two_view
}
