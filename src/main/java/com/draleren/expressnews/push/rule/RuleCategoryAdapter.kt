/*
 * Lists categories as selectable rows and keeps the chosen category ids, lowercased, in
 * selectedIds. A row with a null or empty id acts as "all": it shows as checked while nothing else
 * is selected, and tapping it clears the selection. Other rows toggle their own id. When
 * selectLimit is positive, at most three ids can be added. Every tap redraws the whole list so
 * that the "all" row and the other rows stay consistent.
 */
package com.draleren.expressnews.push.rule

import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.LocalizedCategory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleCategoryBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.utils.ToastUtils

class RuleCategoryAdapter(dataList: List<LocalizedCategory>? = null): BaseQuickAdapter<LocalizedCategory, DataBindingViewHolder>(R.layout.item_rule_category, dataList) {

    /**
     * Ids are stored lowercased, and every lookup lowercases item.id too, so ids that differ only
     * in case count as the same id.
     */
    val selectedIds = ArrayList<String>()

    /**
     * This works only as an on/off switch. Any positive value enables a fixed cap of three, and 0
     * means no cap.
     */
    var selectLimit = 0

    override fun convert(holder: DataBindingViewHolder, item: LocalizedCategory?) {
        item ?: return
        val binding = holder.binding as ItemRuleCategoryBinding?
        binding?.let {

            it.tvCategoryName.text = item.cn

            if(selectedIds.isEmpty()){
                it.ivSelected.isSelected = item.id.isNullOrEmpty()
            } else {
                it.ivSelected.isSelected = !item.id.isNullOrEmpty() && selectedIds.contains(item.id!!.lowercase())
            }

            // An empty id stands for "all" and clears the selection; other ids toggle
            it.root.setThrottledClickListener {
                if(item.id.isNullOrEmpty()){
                    selectedIds.clear()
                } else {
                    if(selectedIds.contains(item.id!!.lowercase())){
                        selectedIds.remove(item.id!!.lowercase())
                    } else {
                        // For example, with selectLimit 5 and three ids already chosen, a fourth
                        // new id shows a toast and is not added, while removing an id still works.
                        if(selectLimit>0 && selectedIds.size>=3){
                            ToastUtils.showToast("最多选择3个分类")
                            return@setThrottledClickListener
                        }else{
                            selectedIds.add(item.id!!.lowercase())
                        }
                    }
                }

                // A full refresh is needed because one tap can change the checked state of other
                // rows, most clearly the "all" row.
                notifyDataSetChanged()
            }
        }
    }
}
