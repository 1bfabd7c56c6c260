/*
 * Shows a single-choice list of sort options. The row whose id equals selectedId gets the selected
 * state and a check icon at its end edge, and every other row has both cleared. Tapping a row
 * reports the option to onSeclectListener first, then moves the selection to that row and redraws
 * the whole list. If no listener is set, a tap does nothing, and the selection does not move
 * either.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.View
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpSortBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.model.area.ListFilter

class SPSortAdapter(dataList: MutableList<ListFilter>?) :
    BaseQuickAdapter<ListFilter, DataBindingViewHolder>(R.layout.item_sp_sort, dataList) {
    var onSeclectListener: ObjectCallback? = null

    /**
     * Set from outside to choose the preselected option; afterwards it is changed only by taps
     * handled below.
     */
    var selectedId: String = ""


    override fun convert(holder: DataBindingViewHolder, item: ListFilter?) {
        if (item == null)
            return

        (holder.binding as ItemSpSortBinding?)?.let {

            it.tvName.text = item.name

            if (selectedId == item.id) {
                it.tvName.isSelected = true
                // The arguments are start, top, end and bottom drawables, so the icon appears
                // after the text; passing 0 for all four, as the else branch does, removes it from
                // a recycled row.
                it.tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_search_sort_type_selected,
                    0
                )
            } else {
                it.tvName.isSelected = false
                it.tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }

            // Only the last row hides its divider: with 3 options, the rows at positions 0 and 1
            // show it and the row at position 2 does not.
            it.divider.visibility =
                if (holder.bindingAdapterPosition == itemCount - 1) View.GONE else View.VISIBLE

            it.root.setThrottledClickListener {
                onSeclectListener?.let { listener ->
                    listener.onCallback(item)
                    selectedId = item.id
                    // A full redraw is needed so the previously selected row also rebinds and
                    // loses its check icon.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
