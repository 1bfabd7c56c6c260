/*
 * Supplies the search-correction entry row. The framework convert casts its arguments, and the
 * typed overload puts the pair's EntryData into the layout's data-binding variable so the layout
 * can render it.
 */
package app.dalsatia

import suggestion.EntryData
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionEntryViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class SearchErrorEntryProvider : BaseItemProvider<Any, BaseViewHolder>() {

    fun convert(helper: DataBindingViewHolder, item: Pair<Int, EntryData>, position: Int) {
        helper.binding?.let {
            (it as? ItemSearchErrorCorrectionEntryViewBinding).let {
                it?.data = item.second
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        convert(helper as DataBindingViewHolder, item as Pair<Int, EntryData>, position)
    }

    override fun layout(): Int = R.layout.item_search_error_correction_entry_view

    override fun viewType(): Int = 10101

}
