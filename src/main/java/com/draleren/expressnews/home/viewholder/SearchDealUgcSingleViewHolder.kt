/*
 * Row holder for a single user-generated search result. Like the price item holder, it keeps the
 * binding public and reads the icon, name, good count, comment count and user name views lazily on
 * first access.
 */
package com.draleren.expressnews.home.viewholder

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemSearchUgcSingleItemLayoutBinding

class SearchDealUgcSingleViewHolder(
    val dataBinding: ItemSearchUgcSingleItemLayoutBinding
) : RecyclerView.ViewHolder(dataBinding.root) {

    val iconView: ImageView by lazy {
        dataBinding.itemIcon
    }
    val nameView: TextView by lazy {
        dataBinding.itemName
    }
    val goodNumView: TextView by lazy {
        dataBinding.itemGoodNum
    }
    val commentNumView: TextView by lazy {
        dataBinding.itemCommentNum
    }
    val userNameView: TextView by lazy {
        dataBinding.tvUserName
    }
}
