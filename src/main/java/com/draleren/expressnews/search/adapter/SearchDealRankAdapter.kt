/*
 * Fills deal rows for the search rank list: a thumbnail, a rank badge, a title marked when
 * expired, a subtitle or price pair, the comment count and a rank-rise indicator. View creation
 * and the trailing more row come from BaseSearchRankAdapter.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchDealRankItemBinding
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.parseBooleanOrNull
import app.image.ImageUrls

class SearchDealRankAdapter(context: Context?, layoutHelper: LayoutHelper?) :
    BaseSearchRankAdapter<DealInfo2>(context, layoutHelper) {


    override fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(SearchDealRankItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun bindItemView(holder: RecyclerView.ViewHolder, deal: DealInfo2, position: Int) {
        // The casts depend on the holder having been built by createItemViewHolder.
        val binding = (holder as ViewBindingViewHolder<*>).binding as SearchDealRankItemBinding

        val url = ImageUrls.getThumbnailUrl(deal.imgUrl, 320, 2)
        binding.icon.loadImage(url)

        binding.rank.root.isVisible = true
        // Positions 0–2 (ranks 1–3) get ic_sort_a and later ones get ic_sort_b. The badge shows
        // position + 1, so position 0 reads "1".
        binding.rank.root.setBackgroundResource(if (position > 2) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
        binding.rank.root.text = (position +1).toString()

        val isExpired = deal.isExpired.parseBooleanOrNull()
        // Only a parsed true dims the row; false or an unparseable value leaves it fully opaque.
        val expiredAlpha = if (isExpired == true) 0.4f else 1.0f
        val titleText = if (isExpired == true) "[已过期] ${deal.title}" else deal.title

        binding.icon.alpha = expiredAlpha
        binding.title.alpha = expiredAlpha
        binding.subtitle.alpha = expiredAlpha
        binding.listPrice.alpha = expiredAlpha

        binding.title.text = titleText
        // Both views are reset to gone first so a recycled row keeps nothing from an earlier deal.
        binding.subtitle.visibility = View.GONE
        binding.listPrice.visibility = View.GONE

        when {
            // titleEx takes priority over price. When both are empty, the subtitle and list price
            // stay gone.
            !TextUtils.isEmpty(deal.titleEx) -> {
                binding.subtitle.visibility = View.VISIBLE
                binding.subtitle.text = deal.titleEx
            }
            !TextUtils.isEmpty(deal.price) -> {
                binding.subtitle.visibility = View.VISIBLE
                binding.listPrice.visibility = View.VISIBLE

                binding.subtitle.text = deal.price
                // A non-empty list price is padded with a space on each side; otherwise the text
                // is blank.
                val listPriceString = if (!TextUtils.isEmpty(deal.listPrice)) " " + deal.listPrice + " " else ""
                binding.listPrice.text = listPriceString
            }
        }

        binding.commentCount.text = deal.nComment

        // A rise shows only when hasMore is set and the value is positive, so 5 reads "5名".
        if (isHasMore() && deal.positionUpValue > 0) {
            binding.upIcon.isVisible = true
            binding.upValue.isVisible = true
            binding.upValue.text = deal.positionUpValue.toString() + "名"
        } else {
            binding.upIcon.isVisible = false
            binding.upValue.isVisible = false
        }
    }
}
