/*
 * Draws one ranked deal row of the search hot list from a Pair whose second value is a DealInfo2,
 * using the adapter position for the rank badge and the card background. Expired deals are dimmed
 * and tagged. The subtitle shows either the extra title or the price, with the list price beside
 * the price. The row is inset 15dp on each side, so it lines up with the top, middle and bottom
 * card pieces drawn here and by SearchRankMoreProvider.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SearchDealRankItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.parseBooleanOrNull
import com.draleren.expressnews.kotlin.utils.setHorizontalMargin
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import app.image.ImageUrls

/**
 * 搜索热榜
 * 榜单商品
 */
class SearchDealRankProvider : BaseItemProvider<Pair<Int, DealInfo2>, DataBindingViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, DealInfo2>, position: Int) {
        val itemBinding = dbvh.binding as SearchDealRankItemBinding?

        itemBinding?.run {
            val info = pair.second
            val imageUrl = ImageUrls.getThumbnailUrl(info.imgUrl, 320, 2)
            icon.loadImage(imageUrl)

            rank.root.run {
                visibility = View.VISIBLE
                // Positions 0 to 2 (ranks 1 to 3) get ic_sort_a and later ones get ic_sort_b. The
                // text is one-based, so position 0 shows 1 and position 3 shows 4.
                setBackgroundResource(
                    if (position > 2) R.drawable.ic_sort_b else R.drawable.ic_sort_a
                )
                text = (position + 1).toString()
            }
            val isExpired = info.isExpired
            val alpha: Float
            val titleText: String
            val isExpiredBoolean = isExpired.parseBooleanOrNull()
            // Only a value parsed as true counts as expired. An unparseable or false value leaves
            // the row at full opacity with the plain title.
            if (isExpiredBoolean == true) {
                alpha = 0.4F
                titleText = "[已过期] " + info.title
            } else {
                alpha = 1.0F
                titleText = info.title
            }

            icon.alpha = alpha
            title.alpha = alpha
            subtitle.alpha = alpha
            listPrice.alpha = alpha
            title.text = titleText
            // Both views are hidden first because rows are recycled. The extra title wins over the
            // price, and when both are empty neither view is shown.
            subtitle.visibility = View.GONE
            listPrice.visibility = View.GONE
            if (!TextUtils.isEmpty(info.titleEx)) {
                subtitle.run {
                    visibility = View.VISIBLE
                    text = info.titleEx
                }
            } else if (!TextUtils.isEmpty(info.price)) {
                subtitle.run {
                    visibility = View.VISIBLE
                    text = info.price
                }
                listPrice.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(info.listPrice)) {
                    // The list price shows only next to a price, padded with a space on each side.
                    // An empty list price clears old text left in a recycled row.
                    listPrice.text = " ${info.listPrice} "
                } else {
                    listPrice.text = ""
                }
            }

            commentCount.text = info.nComment

            // 上升图标和数值
            upIcon.hide()
            upValue.hide()

            (root.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                setHorizontalMargin(root.viewDpToPx(15f))
            }

            // Only the first row gets the top card background; all later deal rows use the middle
            // piece.
            if (position == 0) {
                root.setBackgroundResource(R.drawable.bg_search_rank_top)
            } else {
                root.setBackgroundResource(R.drawable.bg_search_rank_center)
            }

        }
    }

    override fun viewType(): Int {
        return 10108
    }

    override fun layout(): Int {
        return R.layout.search_deal_rank_item
    }
}
