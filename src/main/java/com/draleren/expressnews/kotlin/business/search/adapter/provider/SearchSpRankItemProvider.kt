/*
 * Binds one ranked search-result row for an SpItem. The adapter-facing convert casts the holder to
 * DataBindingViewHolder and the data to Pair<Int, SpItem>, then hands off to the typed convert.
 * That method fills the image, rank badge, title, prices, store name, interest count and
 * background. Only the pair's second element is read. The position alone drives the rank number,
 * the badge drawable and the top-versus-center background. The interest threshold is read from
 * AppSettings once, on first bind, and cached for the provider's lifetime.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.discover.SpItem
import format.CountFormatter
import app.image.ImageUrls
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SearchSpRankItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.invisible
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setHorizontalMargin
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.more.set.AppSettings

class SearchSpRankItemProvider : BaseItemProvider<Any, BaseViewHolder>() {

    /**
     * Read lazily because mContext is only needed once a row is bound; after the first access the
     * same value is reused for every row.
     */
    private val widthLazy = lazy {
        AppSettings.getInterestNumShowThreshold(mContext)
    }

    private fun getViewNumThreshold(): Int {
        return widthLazy.value
    }

    @SuppressLint("SetTextI18n")
    fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, SpItem>, position: Int) {
        // If the binding is null or of another type, the row is left unchanged.
        val binding = dbvh.binding as SearchSpRankItemBinding? ?: return
        pair.apply {
            // 图片
            binding.icon.loadImage(ImageUrls.getThumbnailUrl(second.imgUrl, 480, 2))
            // 排行
            binding.rankInfo.root.isVisible = true
            // Positions 0–2 (ranks 1–3) get ic_sort_a and every later position gets ic_sort_b; for
            // example, position 3 shows "4" on ic_sort_b.
            binding.rankInfo.root.setBackgroundResource(if (position > 2) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
            binding.rankInfo.root.text = "${position + 1}"

            // 标题
            binding.title.text = second.displayTitle

            // 价格
            val originPrice: String = second.originalPrice
            val discountPrice: String = second.discountPrice
            // Three branches: with neither price, fall back to discountDescCn or a blank invisible
            // price; with no discount price, the original price becomes the main price; with a
            // discount price, it becomes the main price and the original price appears as the list
            // price. listPrice is hidden in the first two branches.
            if (!originPrice.isNotEmptyString() && !discountPrice.isNotEmptyString()) {
                if (second.discountDescCn.isNotEmptyString()) {
                    binding.listPrice.hide()
                    binding.price.show()
                    binding.price.text = second.discountDescCn
                } else {
                    binding.listPrice.hide()
                    binding.price.invisible()
                    binding.price.text = ""
                }
            } else if (TextUtils.isEmpty(discountPrice)) {
                binding.listPrice.hide()
                if (!TextUtils.isEmpty(originPrice))
                    binding.price.apply {
                        show()
                        // The currency type is prefixed with no separator, so currency "$" and
                        // price "12" give "$12".
                        text = "${second.originalCurrencyType}${originPrice}"

                    }
                else
                    binding.price.invisible()
            } else { // 有折扣价
                binding.price.show()
                binding.price.text = "${second.discountCurrencyType}${discountPrice}"
                if (!TextUtils.isEmpty(originPrice)) {
                    binding.listPrice.show()
                    binding.listPrice.text = "${second.originalCurrencyType}${originPrice}"
                } else {
                    binding.listPrice.invisible()
                }
            }

            // 店铺
            binding.storeName.text = second.storeName

            // 热度
            if (second.viewNum > getViewNumThreshold()) {
                binding.viewNum.show()
                binding.viewNum.text = "${CountFormatter.format(second.viewNum.toLong())}人感兴趣"
            } else {
                binding.viewNum.hide()
            }
            // This runs after the threshold branch, so it decides the final visibility: only a
            // count above the threshold is shown.
            binding.viewNum.isVisible = second.viewNum > getViewNumThreshold()

            // 潜力
            binding.upIcon.hide()
            // The potential indicators are hidden on every bind of this row.
            binding.upValue.hide()

            // margin
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // A 15dp horizontal margin is applied only when the layout params are margin
                // params; otherwise the margins stay as inflated.
                setHorizontalMargin(binding.root.viewDpToPx(15F))
            }
            // Only position 0 gets the top background; every other row gets the center one.
            binding.root.setBackgroundResource(if (position == 0) R.drawable.bg_search_rank_top else R.drawable.bg_search_rank_center)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(helper: BaseViewHolder?, data: Any?, position: Int) {
        // The Pair cast checks only the erased type, so a wrong element type fails later, when
        // second is read; a holder that is not a DataBindingViewHolder fails here.
        convert(helper as DataBindingViewHolder, data as Pair<Int, SpItem>, position)
    }

    override fun layout() = R.layout.search_sp_rank_item

    /**
     * This fixed view-type id routes items to this provider and differs from the 10110 used by the
     * UGC rank provider.
     */
    override fun viewType() = 10109
}
