/*
 * Fills a grid of third-level category cells and turns a tap into onSubCategoryClick with the
 * stored parent category, sending null as the subcategory for a cell whose name starts with 全部.
 * The owning adapter sets the parent before replacing the data.
 */
package com.draleren.expressnews.singleproduct.adapter

import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryListThirdBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.discover.CategoryItem

class SPCategoryListThirdAdapter :
    BaseQuickAdapter<CategoryItem, DataBindingViewHolder>(
        R.layout.item_sp_category_list_third,
        null
    ) {

    private var parentCategory: CategoryItem? = null


    var clickListener: SubjectActionListener? = null
        private set

    override fun convert(holder: DataBindingViewHolder, item: CategoryItem?) {
        if (item == null) return

        val binding = holder.binding as ItemSpCategoryListThirdBinding? ?: return

        binding.nameText.text = item.name

        // The parent and the listener are read when the tap happens, not when the cell is bound,
        // so the latest values set on the adapter are used.
        binding.root.setThrottledClickListener {
            if (clickListener != null) {
                if (item.name.startsWith("全部")) {
                    clickListener!!.onSubCategoryClick(parentCategory, null)
                } else {
                    clickListener!!.onSubCategoryClick(parentCategory, item)
                }
            }
        }

    }

    fun getParentCategory(): CategoryItem? {
        return parentCategory
    }

    fun setParentCategory(categoryItem: CategoryItem?) {
        parentCategory = categoryItem
    }

    fun setOnThirdItemClickListener(listener: SubjectActionListener?) {
        clickListener = listener
    }
}
