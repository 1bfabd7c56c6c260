package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.widget.TextView
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

/** The sort orders of the local report list, one row each; the current one is shown selected. */
class EvaluationLocalFilterSortAdapter :
    BaseQuickAdapter<SimpleItemMode, BaseViewHolder>(R.layout.view_evaluation_local_sort_item) {

    override fun convert(helper: BaseViewHolder, item: SimpleItemMode) {
        helper.getView<TextView>(R.id.tv_name).apply {
            text = item.name
            isSelected = item.isSelected
        }
    }
}
