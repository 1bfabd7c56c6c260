/*
 * Binds each CategoryItem to a header row that shows its name at 14sp. Clicks report the position
 * and item to a listener. Because the property setter is private, setOnItemClickListener is the
 * only way to install that listener.
 */
package com.draleren.expressnews.singleproduct.adapter

import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageHeaderBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.discover.CategoryItem
import listener.ItemClickListener

class CategoryHorizontalAdapter(dataList: List<CategoryItem>?) :
    BaseQuickAdapter<CategoryItem, DataBindingViewHolder>(
        R.layout.item_push_message_header,
        dataList
    ) {

    var itemClickListener: ItemClickListener? = null
        private set

    fun setOnItemClickListener(listener: ItemClickListener?){
        itemClickListener = listener
    }

    override fun convert(viewHolder: DataBindingViewHolder, category: CategoryItem?) {
        // The binding is checked before the item, so a row with a mismatched binding is skipped
        // even for a valid category.
        val binding = viewHolder.binding as ItemPushMessageHeaderBinding? ?: return

        category?: return
        binding.tvTitle.run {
            text = category.name
            textSize = 14F
        }
        binding.root.setThrottledClickListener {
         // A listener must be set before any row is tapped; the non-null assertion throws a
         // NullPointerException when it is null.
         itemClickListener!!.onItemClick(viewHolder.bindingAdapterPosition,category)
        }
    }

}
