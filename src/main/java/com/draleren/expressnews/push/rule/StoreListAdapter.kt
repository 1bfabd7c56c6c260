/*
 * Binds each RuleStore row to its store name and a check image that marks the current choice, and
 * forwards row taps to an externally set ItemClickListener. A non-empty storeId marks the row with
 * that id; otherwise the row whose name is the literal "全部" is marked.
 */
package com.draleren.expressnews.push.rule

import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemBrandStoreBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setTextOrEmpty
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import listener.ItemClickListener

class StoreListAdapter(private val storeId: String?, private val dataList: MutableList<RuleStore>?): BaseQuickAdapter<RuleStore, DataBindingViewHolder>(R.layout.item_brand_store, dataList) {

    /**
     * Read only when a row is tapped, so it can be set or replaced after rows are bound.
     */
    var mOnItemClickListener: ItemClickListener? = null

    override fun convert(helper: DataBindingViewHolder, item: RuleStore?) {
        // Leaves the row untouched if the holder's binding is not an ItemBrandStoreBinding or the
        // item is null.
        val binding = helper.binding as ItemBrandStoreBinding? ?: return
        val storeItem: RuleStore = item ?: return
        binding.storeName.setTextOrEmpty(storeItem.name)
        // Exactly one rule applies per bind: id matching when storeId has content, name matching
        // otherwise, so at most the matching rows show the check image.
        if (storeId.isNotEmptyString()) {
            if (storeId == storeItem.id) {
                binding.imgSelect.show()
            } else {
                binding.imgSelect.hide()
            }
        } else {
            if (storeItem.name == "全部") {
                binding.imgSelect.show()
            } else {
                binding.imgSelect.hide()
            }
        }
        binding.root.setThrottledClickListener {
            // bindingAdapterPosition is read at tap time, so the listener gets the row's current
            // position even if rows moved after binding.
            mOnItemClickListener?.onItemClick(helper.bindingAdapterPosition, storeItem)
        }
    }


}
