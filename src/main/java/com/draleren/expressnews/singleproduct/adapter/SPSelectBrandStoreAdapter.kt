/*
 * Shows brand/store summaries as rows with a name and a count, and highlights each row whose id is
 * in selectedIds by marking both text views as selected. The caller owns the selection: a tap only
 * reports the row's adapter position and item to onItemSeclectListener, and the highlight changes
 * only when the caller passes new ids through changeData.
 */
package com.draleren.expressnews.singleproduct.adapter

import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpBrandStoreBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.model.area.SpSummary
import listener.ItemClickListener

class SPSelectBrandStoreAdapter(dataList: MutableList<SpSummary>? = null) :
    BaseQuickAdapter<SpSummary, DataBindingViewHolder>(R.layout.item_sp_brand_store, dataList) {
    var onItemSeclectListener: ItemClickListener? = null

    /**
     * Checked with contains on every bind, so the cost of each lookup grows with the number of
     * selected ids.
     */
    var selectedIds: ArrayList<String> = ArrayList()

    /** Marks the given ids as the selected entries and redraws the list. */
    fun changeData(ids: ArrayList<String>) {
        // The caller's list is kept by reference, so the caller's later edits to it show up on the
        // next bind even without calling changeData.
        selectedIds = ids
        notifyDataSetChanged()
    }


    override fun convert(holder: DataBindingViewHolder, item: SpSummary?) {
        if (item == null)
            return

        (holder.binding as ItemSpBrandStoreBinding?)?.let {
            it.tvName.text = item.name
            it.tvNum.text = item.spNum.toString()

            it.root.setThrottledClickListener {
                // The position is read when the tap happens, not when the row is bound, so it
                // matches the row's current place in the adapter.
                onItemSeclectListener?.onItemClick(holder.bindingAdapterPosition, item)
            }

            // Both branches set the selected state because rows are recycled: without the else
            // branch, a reused row would keep the highlight of the item it showed before.
            if (selectedIds.isNotEmpty() && selectedIds.contains(item.id)) {
                it.tvName.isSelected = true
                it.tvNum.isSelected = true
            } else {
                it.tvName.isSelected = false
                it.tvNum.isSelected = false
            }
        }
    }
}
