/*
 * Renders a list of deals, each row being a cover image plus one styled title line, as a vlayout
 * sub-adapter. onCreateViewHolder inflates the deal item binding and wraps it in DealViewHolder.
 * onBindViewHolder skips null entries, fills the row through bindDeal and attaches a throttled
 * click that reports the position and deal id to the inherited onItemClickListener. bindDeal dims
 * expired deals and appends either the extra title text or a red price, optionally followed by a
 * struck-through gray list price.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import app.image.GlideImageLoader
import app.image.ImageUrls
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.belvonor.android.databinding.ViewPostMentionDealItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener

/**
 * One row per deal. The whole row opens the deal through onSubItemClick with the row position and
 * the deal id.
 */
open class SpDetailDealAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSubAdapter<DealInfo2>(context, layoutHelper) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ViewPostMentionDealItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return DealViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry returns before anything is bound, so that row's views and click listener
        // are left as they were.
        val data = this.data[position] ?: return
        val binding = (holder as DealViewHolder).binding
        bindDeal(binding, data)
        // The listener is replaced on every bind, so the position and deal id captured here always
        // belong to the item bound most recently.
        binding.root.setThrottledClickListener {
            onItemClickListener.onSubItemClick(position, data.dealId)
        }
    }

    private fun bindDeal(binding: ViewPostMentionDealItemBinding, data: DealInfo2) {
        val url = ImageUrls.getCroppedUrl(data.imgUrl, 320, 2)
        GlideImageLoader.loadIntoContextSimple(context, binding.imgShop, url)
        var strTitle = data.title

        // isExpired is a string; parseBoolean is true only for "true" in any letter case, so null
        // or any other text counts as not expired.
        if (java.lang.Boolean.parseBoolean(data.isExpired)) {
            strTitle = "[已过期] $strTitle"
            binding.txtTitle.alpha = 0.4F
            binding.imgShop.alpha = 0.4F
        } else {
            // Both alphas are reset here because holders are recycled; without this, a row reused
            // after an expired deal would stay dimmed.
            binding.txtTitle.alpha = 1F
            binding.imgShop.alpha = 1F
        }
        // Resulting text is the title, a space, then either the red titleEx, or the red price plus
        // an optional struck-through list price. Example: title "Shoes", price "$20", listPrice
        // "$40" and no titleEx give "Shoes $20 $40", with "$40" gray and struck out.
        binding.txtTitle.text = SpannableStringBuilder().apply {
            append(strTitle)
            if (data.titleEx.isNotEmptyString()) {
                val spanEx = SpannableString(data.titleEx)
                // SPAN_EXCLUSIVE_EXCLUSIVE over 0..length styles exactly this piece, and the span
                // does not grow over text appended after it.
                spanEx.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_red_de2c2c)), 0, spanEx.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" ").append(spanEx)
            } else {
                val spanPrice = SpannableString(data.price)
                spanPrice.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_red_de2c2c)), 0, spanPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" ").append(spanPrice)
                if (data.listPrice.isNotEmptyString()) {
                    val spanListPrice = SpannableString(data.listPrice)
                    spanListPrice.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_b3b3b3)), 0, spanListPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanListPrice.setSpan(StrikethroughSpan(), 0, spanListPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(" ").append(spanListPrice)
                }
            }
        }
    }

    /**
     * Holds the binding for reuse; txtTitleMore is made visible once when the holder is created
     * and is not touched again on bind.
     */
    class DealViewHolder(val binding: ViewPostMentionDealItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.txtTitleMore.visibility = View.VISIBLE
        }
    }
}
