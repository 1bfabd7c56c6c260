/*
 * Row holder for the one-key subscribe item: it takes the container, the icon and the start,
 * keyword, end and cancel text views from the binding once, at construction, so binding code can
 * fill each piece without further lookups.
 */
package com.draleren.expressnews.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBinding

class SearchDealOneKeySubscribeViewHolder(
    dataBinding: ItemSearchOnekeySubscribeLayoutBinding
) : RecyclerView.ViewHolder(dataBinding.root) {

    val layout: View =dataBinding.llSubscribeLayout
    val icon: ImageView =dataBinding.ivHasSubscribeIcon
    val startText: TextView =dataBinding.tvSubscribeStart
    val keywordText: TextView =dataBinding.tvSubscribeKeyword
    val endText: TextView =dataBinding.tvSubscribeEnd
    val cancelText: TextView =dataBinding.tvSubscribeCancel
}
