package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ViewEvaluationLocalFilterItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

/** The city or category choices of the local report filter: one chip each, shown selected when picked. */
class EvaluationLocalFilterAdapter :
    BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(R.layout.view_evaluation_local_filter_item) {

    override fun convert(helper: DataBindingViewHolder, item: SimpleItemMode) {
        (helper.binding as ViewEvaluationLocalFilterItemBinding?)?.tvName?.apply {
            text = item.name
            isSelected = item.isSelected
        }
    }
}
