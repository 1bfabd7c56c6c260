/*
 * Binds each string of the everyone-searches list by setting it as the bean on the row's data
 * binding.
 */
package com.draleren.expressnews.search.adapter

import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSearchEveryoneSearchEntryViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

// "大家都在搜"
class SearchEveryoneSearchAdapter : BaseQuickAdapter<String, DataBindingViewHolder>(R.layout.item_search_everyone_search_entry_view) {

    override fun convert(dbvh: DataBindingViewHolder, bean: String) {
        (dbvh.binding as ItemSearchEveryoneSearchEntryViewBinding?)?.apply {
            this.bean = bean
        }
    }
}
