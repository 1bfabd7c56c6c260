/*
 * Binds one ranked search-result row for a ShoppingGuideItem, which is either a post or a guide
 * depending on isPost. The adapter-facing convert casts and delegates to the typed convert. isPost
 * selects the image source, which of the two image views is visible, and whether a view count or a
 * like toggle is shown. The rank badge, margins and background follow the position in the same way
 * as the sp rank row.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.core.view.isVisible
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SearchUgcRankItemBinding
import com.mb.library.utils.formatDescription
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setHorizontalMargin
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import app.image.ImageUrls
import format.CountFormatter

/**
 * @description 攻略和美照的排行
 */
class SearchUgcRankItemProvider : BaseItemProvider<Any, BaseViewHolder>() {

    @SuppressLint("SetTextI18n")
    fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, ShoppingGuideItem>, position: Int) {
        val binding = dbvh.binding as SearchUgcRankItemBinding? ?: return
        pair.apply {
            // For a post, the URL comes from the first entry of images, or null when the list is
            // null or empty; for a guide, it comes from image?.url. The possibly-null result is
            // passed to ImageUrls.getScaledUrl.
            val imageUrl = ImageUrls.getScaledUrl(if (second.isPost) {
                if (!second.images.isNullOrEmpty()) second.images[0]?.url else null
            } else {
                second.image?.url
            }, 480, 0, 3)
            // 图片
            if (second.isPost) {
                // Each branch sets the visibility of both image views, so a recycled row never
                // keeps the other type's image.
                binding.postIcon.loadImage(imageUrl)
                binding.postIcon.isVisible = true
                binding.guideIcon.isVisible = false
            } else {
                binding.guideIcon.loadImage(imageUrl)
                binding.guideIcon.isVisible = true
                binding.postIcon.isVisible = false
            }
            // 排行
            binding.rankInfo.root.isVisible = true
            // Positions 0–2 use ic_sort_a and every later position uses ic_sort_b; the text is the
            // 1-based rank.
            binding.rankInfo.root.setBackgroundResource(if (position > 2) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
            binding.rankInfo.root.text = "${position + 1}"

            // 标题
            binding.title.text = formatDescription(second.title, second.description)

            // 热度
            if (!second.isPost) {
                // Guides show only the formatted count, with no suffix.
                binding.viewNum.text = CountFormatter.format(second.viewNum.toLong())
                binding.viewNum.isVisible = true
                binding.pribenexLike.isVisible = false
            } else { // 美照是点赞数
                binding.viewNum.isVisible = false
                binding.pribenexLike.isVisible = true
                // The checked state mirrors isLike, and the text is the raw likeNum.
                binding.pribenexLike.isChecked = second.isLike
                binding.pribenexLike.text = second.likeNum.toString()
            }

            // 作者
            binding.userIcon.setUser(second.author)
            // A null author leaves the name text null.
            binding.userName.text = second.author?.name

            // margin
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                setHorizontalMargin(binding.root.viewDpToPx(15F))
            }
            // Only position 0 gets the top background.
            binding.root.setBackgroundResource(if (position == 0) R.drawable.bg_search_rank_top else R.drawable.bg_search_rank_center)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(helper: BaseViewHolder?, data: Any?, position: Int) {
        // Only the erased Pair type is checked here; a wrong element type fails when second is
        // read.
        convert(helper as DataBindingViewHolder, data as Pair<Int, ShoppingGuideItem>, position)
    }

    override fun layout() = R.layout.search_ugc_rank_item

    /**
     * This fixed view-type id routes items here and differs from the sp rank provider's 10109.
     */
    override fun viewType() = 10110
}
