/*
 * Fills shopping-guide rows for the search rank list: a thumbnail, a rank badge, a title, a main
 * and struck price pair, the store name, an interest count and a rank-rise indicator. View
 * creation and the trailing more row come from BaseSearchRankAdapter. The interest threshold is
 * read from AppSettings once, when the adapter is built.
 */
package com.draleren.expressnews.search.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchSpRankItemBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.invisible
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.more.set.AppSettings
import app.discover.SpItem
import format.CountFormatter
import app.image.ImageUrls

class SearchSpRankAdapter(context: Context?, layoutHelper: LayoutHelper?) :
    BaseSearchRankAdapter<SpItem>(context, layoutHelper) {
    /**
     * Fixed for this adapter's lifetime; a later settings change applies only to a new adapter.
     */
    private val viewNumThreshold: Int = AppSettings.getInterestNumShowThreshold(this.context)

    override fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(SearchSpRankItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun bindItemView(holder: RecyclerView.ViewHolder, sp: SpItem, position: Int) {
        val binding = (holder as ViewBindingViewHolder<*>).binding as SearchSpRankItemBinding

        val url = ImageUrls.getThumbnailUrl(sp.imgUrl, 480, 2)
        binding.icon.loadImage(url)

        binding.rank.root.isVisible = true
        // Uses the same badge rule as deals: ranks 1–3 get ic_sort_a, and the text is position +
        // 1.
        binding.rank.root.setBackgroundResource(if (position > 2) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
        binding.rank.root.text = (position +1).toString()

        binding.title.text = sp.displayTitle

        val originalPrice: String = sp.originalPrice
        val discountPrice: String = sp.discountPrice
        // When neither price is present, the price slot shows discountDescCn if there is one;
        // otherwise it goes invisible, keeping its space. The list price is hidden in both cases.
        if (!originalPrice.isNotEmptyString() &&
            !discountPrice.isNotEmptyString()
        ) {
            if (sp.discountDescCn.isNotEmptyString()) {
                binding.listPrice.hide()
                binding.price.show()
                binding.price.text = sp.discountDescCn
            } else {
                binding.listPrice.hide()
                binding.price.invisible()
                binding.price.text = ""
            }
        } else {
            // With only an original price, that price becomes the main price and the list price is
            // hidden.
            if (TextUtils.isEmpty(discountPrice)) {
                binding.listPrice.hide()
                if (!TextUtils.isEmpty(originalPrice)) {
                    binding.price.show()
                    binding.price.text = sp.originalCurrencyType + originalPrice
                } else {
                    binding.price.invisible()
                }
            } else {
                // With both prices, discount "9.99" and original "19.99" plus their currency types
                // give a price of "$9.99" and a list price of "$19.99".
                binding.price.show()
                binding.price.text = sp.discountCurrencyType + discountPrice

                if (!TextUtils.isEmpty(originalPrice)) {
                    binding.listPrice.show()
                    binding.listPrice.text = sp.originalCurrencyType + originalPrice
                } else {
                    binding.listPrice.invisible()
                }
            }
        }

        binding.storeName.text = sp.storeName
        // The comparison is strict, so with a threshold of 100 a view count of 100 stays hidden.
        if (sp.viewNum > viewNumThreshold) {
            binding.viewNum.show()
            binding.viewNum.text = CountFormatter.format(sp.viewNum.toLong()) + "人感兴趣"
        } else {
            binding.viewNum.hide()
        }

        // Sets visibility again with the same test, so the final state is always VISIBLE or GONE.
        binding.viewNum.visibility = if (sp.viewNum > viewNumThreshold) View.VISIBLE else View.GONE

        // A rise shows only when hasMore is set and the value is positive; 3 reads "3名".
        if (isHasMore() && sp.positionUpValue > 0) {
            binding.upIcon.show()
            binding.upValue.show()
            binding.upValue.text = sp.positionUpValue.toString() + "名"
        } else {
            binding.upIcon.hide()
            binding.upValue.hide()
        }
    }
}
