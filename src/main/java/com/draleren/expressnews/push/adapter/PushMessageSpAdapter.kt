/*
 * Shows up to three matched products in a row of equal-width cards, each with a thumbnail, a price
 * and a title. Words from the tip list are highlighted in red inside each title. updateMatchedSps
 * replaces the products and the tips together and then redraws. Taps are throttled and passed,
 * with position and item, to the ItemClickListener set through setOnItemClickListener.
 */
package com.draleren.expressnews.push.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageSpBinding
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import listener.ItemClickListener
import app.discover.SpItem
import app.image.GlideImageLoader
import app.image.ImageUrls
import java.util.Locale

class PushMessageSpAdapter(dataList: List<SpItem>? = null) : BaseQuickAdapter<SpItem, DataBindingViewHolder>(R.layout.item_push_message_sp,dataList) {

    var clickListener: ItemClickListener? = null
        private set

    private val products = dataList

    /**
     * Three columns share the screen width minus 54 density-scaled units. For example,
     * App.screenWidth 1080 with App.density 3.0 gives (1080 - 162) / 3 = 306 px per card.
     */
    private val itemWidth = ((App.screenWidth - App.density * 54) / 3).toInt()

    /**
     * Holds the terms to highlight. It changes only in updateMatchedSps, and every bound title is
     * checked against it.
     */
    private val tips = ArrayList<String>()

    fun setOnItemClickListener(clickListener: ItemClickListener?){
        this.clickListener = clickListener
    }

    override fun convert(holder: DataBindingViewHolder, item: SpItem?) {

        val binding = holder.binding as ItemPushMessageSpBinding?
        binding?.let {

            item?: return

            // clickListener is dereferenced with !!, so it must be set before a card can be
            // tapped.
            it.root.setThrottledClickListener {
                clickListener!!.onItemClick(holder.bindingAdapterPosition,item)
            }

            // The width is written straight into the existing layout params so that every card
            // matches the three-column width computed above.
            it.itemContainer.layoutParams.width = itemWidth

            val thumbnailUrl = ImageUrls.getThumbnailUrl(item.imgUrl, 300, 2)
            GlideImageLoader.loadIntoContext(mContext, R.drawable.image_placeholder_d7_asp178, it.ivProduct, thumbnailUrl)

            // There are three price cases. With a discount, the struck-through original price and
            // the discount price are both shown. With only an original price, that price appears
            // alone in tvPrice. With neither, both views are hidden. Each price is its currency
            // prefix joined to its amount, so "$" and "9.99" give "$9.99".
            if(item.discountPrice.isNotEmptyString()){
                val price = item.discountCurrencyType + item.discountPrice
                val oPrice = item.originalCurrencyType + item.originalPrice

                it.tvOriginalPrice.visibility = View.VISIBLE
                it.tvOriginalPrice.text = oPrice
                it.tvOriginalPrice.paintFlags = it.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                it.tvPrice.visibility = View.VISIBLE
                it.tvPrice.text = price
            } else {
                it.tvOriginalPrice.visibility = View.GONE
                if(item.originalPrice.isNullOrEmpty()){
                    it.tvPrice.visibility = View.GONE
                } else {
                    it.tvPrice.visibility = View.VISIBLE
                    it.tvPrice.text = item.originalCurrencyType + item.originalPrice
                }
            }

            val title = item.displayTitle
            val text = SpannableString(title)

            // Highlight the first case-insensitive match of each tip in red
            for(element in tips){
                if(title.lowercase(Locale.getDefault()).contains(element.lowercase(Locale.getDefault()))){
                    // The index is found in the lowercased title but applied to the original
                    // title, and only the first match is marked. For example, title "Nike Shoes"
                    // with tip "shoes" colours characters 5 to 10.
                    val startPosition = title.lowercase(Locale.getDefault()).indexOf(element.lowercase(Locale.getDefault()))
                    text.setSpan(
                        ForegroundColorSpan(Color.RED),
                        startPosition,
                        startPosition + element.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            it.tvTitle.text = text
        }
    }

    override fun getItemCount(): Int {
        // Caps the visible rows at three even when more data is held, so five matched products
        // show three cards. A null list counts as zero.
        return mData?.size?.let { it.coerceAtMost(3) } ?: 0
    }

    fun updateMatchedSps(matchedSps: ArrayList<SpItem>,tips: ArrayList<String>?) {
        replaceData(matchedSps)
        // A null tips argument keeps the previous tips, while the product list is always replaced.
        tips?.let {
            this.tips.clear()
            this.tips.addAll(it)
        }
        // Rebinds every row so that the new tips are applied to titles already on screen.
        notifyDataSetChanged()
    }
}
