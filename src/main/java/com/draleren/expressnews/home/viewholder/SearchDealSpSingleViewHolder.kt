/*
 * Row holder for a single search result with price details. The binding stays public, and each
 * view property reads its binding field lazily on first access and returns that same view
 * afterwards. This covers the icon, name, price, list price, discount text, good and comment
 * counts, and store name.
 */
package com.draleren.expressnews.home.viewholder

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBinding

class SearchDealSpSingleViewHolder(
    val dataBinding: ItemSearchSpSingleItemLayoutBinding
) : RecyclerView.ViewHolder(dataBinding.root) {

    val iconView: ImageView by lazy {
        dataBinding.itemIcon
    }
    val nameView: TextView by lazy {
        dataBinding.itemName
    }
    val priceView: TextView by lazy {
        dataBinding.itemPrice
    }
    val listPriceView: TextView by lazy {
        dataBinding.itemListPrice
    }
    val discountDescView: TextView by lazy {
        dataBinding.tvDiscountDesc
    }
    val goodNumView: TextView by lazy {
        dataBinding.itemGoodNum
    }
    val commentNumView: TextView by lazy {
        dataBinding.itemCommentNum
    }
    val storeNameView: TextView by lazy {
        dataBinding.tvStoreName
    }
}
