/*
 * Binds each Suggest to a popup row, showing its keyword. The divider is hidden only on the last
 * row.
 */
package com.draleren.expressnews.widget

import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleSuggestBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show

class SuggestionAdapter: BaseQuickAdapter<Suggest, DataBindingViewHolder>(R.layout.item_rule_suggest) {

    override fun convert(dbHolder: DataBindingViewHolder, suggest: Suggest) {
        (dbHolder.binding as ItemRuleSuggestBinding?)?.let {
            it.tvKeyword.text = suggest.keyword
            // Set both ways on every bind, because recycled rows may have been hidden before.
            if (dbHolder.bindingAdapterPosition == data.size - 1) {
                it.line.hide()
            } else {
                it.line.show()
            }
        }
    }
}
