/*
 * Binds each FilterItem to one label in a header row of filters, setting its text, selected state,
 * text colour and an optional leading icon. The colour depends on whether the item has a matched
 * deal and whether it is selected. A tap on the label is throttled and then passed, with the
 * adapter position and the item, to the ItemClickListener given to setOnItemClickListener.
 */
package com.draleren.expressnews.push.adapter

import model.FilterItem
import android.annotation.SuppressLint
import android.os.Build
import androidx.appcompat.content.res.AppCompatResources
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageHeaderBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import listener.ItemClickListener

class PushMessageHeaderAdapter(dataList: MutableList<FilterItem>) : BaseQuickAdapter<FilterItem, DataBindingViewHolder>(R.layout.item_push_message_header,dataList) {

    /**
     * The setter is private, so only setOnItemClickListener assigns it. It must be set before any
     * label is tapped, because the click handler dereferences it with !!.
     */
    var clickListener: ItemClickListener? = null
        private set

    fun setOnItemClickListener(clickListener: ItemClickListener?){
        this.clickListener = clickListener
    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    override fun convert(viewHolder: DataBindingViewHolder, item: FilterItem?) {
        val binding = viewHolder.binding as ItemPushMessageHeaderBinding?
        binding?.let {
            item?: return
            it.tvFilterLabel.text = item.filterLabel
            it.tvFilterLabel.isSelected = item.isSelected

            // Colour rules: matched and selected gives dm_main, matched but not selected gives
            // text_color_33, and unmatched gives text_color_99 whatever the selection. For
            // example, hasMatchedDeal=false with isSelected=true still yields text_color_99.
            val colorRes = if(item.hasMatchedDeal && item.isSelected){
                R.color.dm_main
            } else if(item.hasMatchedDeal){
                R.color.text_color_33
            } else {
                R.color.text_color_99
            }

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                it.tvFilterLabel.setTextColor(it.tvFilterLabel.resources.getColor(colorRes,mContext.theme))
            } else {
                it.tvFilterLabel.setTextColor(it.tvFilterLabel.resources.getColor(colorRes))
            }

            // An icon value of 0 means no icon. The else branch clears the drawables explicitly
            // because a recycled view would otherwise keep the previous item's icon.
            if(item.icon!=0){
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
                    // compoundDrawableTintList exists only from API 23, so on older devices the
                    // icon is shown untinted.
                    it.tvFilterLabel.compoundDrawableTintList = AppCompatResources.getColorStateList(mContext,R.color.text_color_33)
                }
                it.tvFilterLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon,0,0,0)
            } else {
                it.tvFilterLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
            }

            it.tvFilterLabel.setThrottledClickListener {
                // The position is read when the click happens, not when the row is bound, so it
                // reflects any moves made since binding.
                clickListener!!.onItemClick(viewHolder.bindingAdapterPosition,item)
            }
        }
    }
}
