/*
 * Shows category chips whose width and padding follow the layout manager given to the constructor.
 * The chip whose id equals selectedCategoryId is marked selected. Tapping a different chip stores
 * its id and, when a listener is set, passes the item to it and rebinds every row so the selection
 * highlight moves.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import app.discover.CategoryItem

class SPCategoryAdapter(
    dataList: List<CategoryItem>? = null,
    private val layoutManager: RecyclerView.LayoutManager
) :
    BaseQuickAdapter<CategoryItem, DataBindingViewHolder>(R.layout.item_sp_category, dataList) {
    /**
     * Compared with each item id during binding to set the chip's selected state.
     */
    var selectedCategoryId: String = ""
    var mOnSeclectListener: ObjectCallback? = null

    override fun convert(holder: DataBindingViewHolder, item: CategoryItem?) {
        if (item == null) return
        val binding = holder.binding as ItemSpCategoryBinding? ?: return
        val v = binding.text

        // A grid fills the cell with 10dp side padding, and a flexbox wraps the text with 20dp
        // side padding. Any other manager keeps the inflated width and padding.
        if (layoutManager is GridLayoutManager) {
            v.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            v.setPadding(v.viewDpToPx( 10), 0, v.viewDpToPx(10), 0)
        } else if (layoutManager is FlexboxLayoutManager) {
            v.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            v.setPadding(v.viewDpToPx(20), 0, v.viewDpToPx(20), 0)
        }

        v.text = item.name
        v.isSelected =
            selectedCategoryId == item.id
        v.setThrottledClickListener {
            // Tapping the chip that is already selected does nothing.
            if (selectedCategoryId != item.id) {
                selectedCategoryId = item.id
                if (mOnSeclectListener != null) {
                    mOnSeclectListener!!.onCallback(item)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
