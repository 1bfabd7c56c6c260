/*
 * Draws the first-level category list, styling the row whose id equals selectedId as selected. A
 * selected row has a white background, bold dark text and a visible indicator, while the other
 * rows are gray with lighter normal text. Tapping a different row notifies itemClickListener,
 * records the new id and redraws all rows.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryListFirstBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.discover.CategoryItem
import listener.ItemClickListener

class SPCategoryListFirstAdapter : BaseQuickAdapter<CategoryItem, DataBindingViewHolder>(
    R.layout.item_sp_category_list_first, null
) {
    var selectedId: String? = null
    /**
     * Outside code assigns this only through setOnItemClickListener.
     */
    var itemClickListener: ItemClickListener? = null
        private set

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: DataBindingViewHolder, item: CategoryItem?) {
        if (item == null) return
        val binding = holder.binding as ItemSpCategoryListFirstBinding? ?: return
        val v = binding.text

        // Both branches set the typeface, background and text color so a recycled row never keeps
        // the previous row's styling.
        if (item.id == selectedId) {
            v.textSize = 15f
            v.setBackgroundColor(Color.WHITE)
            v.typeface = Typeface.DEFAULT_BOLD
            v.setTextColor(v.context.resources.getColor(R.color.color_333333))
        } else {
            v.textSize = 15f
            v.typeface = Typeface.DEFAULT
            v.setBackgroundColor(v.context.resources.getColor(R.color.color_gray_f2))
            v.setTextColor(v.context.resources.getColor(R.color.text_color_66))
        }

        v.text = item.name
        binding.indicator.visibility = if (item.id == selectedId) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.root.setThrottledClickListener {
            // The listener runs while selectedId still holds the old id; the update and full
            // refresh that follow restyle both the old and the new row.
            if (selectedId != item.id) {
                itemClickListener?.onItemClick(holder.bindingAdapterPosition, item)
                selectedId = item.id
                notifyDataSetChanged()
            }
        }
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }
}
