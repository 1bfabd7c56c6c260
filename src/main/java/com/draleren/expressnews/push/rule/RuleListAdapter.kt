/*
 * Renders each subscription rule as a row showing its keyword, its store and its categories, with
 * fixed text shown for empty values. Each row has a delete button and a divider. The
 * RuleActionListener set through setOnItemDelListener receives two actions: a tap on the row
 * passes the whole rule to onRuleClick, and a tap on delete passes the current position and rule
 * id to onRuleDelete.
 */
package com.draleren.expressnews.push.rule

import subscription.SubCond
import android.annotation.SuppressLint
import android.view.View
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleListBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx

class RuleListAdapter(dataList: MutableList<SubCond>? = null) : BaseQuickAdapter<SubCond, DataBindingViewHolder>(R.layout.item_rule_list, dataList) {
    interface RuleActionListener{
        fun onRuleClick(rule: SubCond)

        fun onRuleDelete(position: Int, ruleId: String)
    }

    /**
     * The handlers dereference it with !!, so it must be set before rows are tapped.
     */
    var delListener: RuleActionListener? = null
        private set

    fun setOnItemDelListener(delListener: RuleActionListener?){
        this.delListener = delListener
    }
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun convert(holder: DataBindingViewHolder, item: SubCond?) {
        val binding = holder.binding as ItemRuleListBinding?
        binding?.let {
            item?: return

            // Only the row bound at the last position hides its divider, and this is judged at
            // bind time.
            it.divider.visibility = if (holder.bindingAdapterPosition==mData.size-1) View.GONE else View.VISIBLE

            val kwTv = it.tvKeyword
            // Both branches set the colour as well as the text, so a recycled row never keeps the
            // grey placeholder colour on a real keyword.
            if(item.keyword.isEmpty()){
                kwTv.text = "无关键词"
                kwTv.setTextColor(kwTv.resources.getColor(R.color.text_color_99))
            } else {
                kwTv.setTextColor(kwTv.resources.getColor(R.color.text_color_33))
                kwTv.text = item.keyword
            }

            val sTv = it.tvStore
            if(item.storeName.isEmpty()){
                sTv.text = "全部"
            } else {
                sTv.text = item.storeName
            }

            val cTv = it.tvCategories
            if(item.categories.isNullOrEmpty()){
                cTv.text = "全部"
            } else {
                // Each category name is followed by a space, so the categories A and B become "A B
                // " with a trailing space.
                val sb = StringBuilder()
                for(element in item.categories!!){
                    sb.append("${element.categoryName} ")
                }
                cTv.text = sb
            }

            it.tvDelete.text = "删除"
            val params = it.tvDelete.layoutParams
            // 66 dp is converted to pixels and written into the existing layout params of the
            // delete view.
            params.width = it.tvDelete.viewDpToPx(66)


            it.tvDelete.setThrottledClickListener {
                // The position is read when the click happens, so it reflects rows removed since
                // binding. The rule id is passed so the caller can identify the rule to delete.
                delListener!!.onRuleDelete(holder.bindingAdapterPosition,item.id)
            }
            it.root.setThrottledClickListener{
                delListener!!.onRuleClick(item)
            }
        }
    }
}
