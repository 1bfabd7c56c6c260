/*
 * Binds product cards laid out in pairs, choosing how the image, store, title, price row and
 * discount text appear from the product's type. convert fills one card per bind and reports taps
 * by adapter position to mTrackerListener. bindDiscountDesc shows or hides the discount line for
 * both cards of a pair together. It does this through one flag shared between the bind of the even
 * item and the bind of its odd partner.
 */
package com.draleren.expressnews.pribenex.detail

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.BuyGoodsRecyclerItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.adapter.AwardIcons
import app.image.GlideImageLoader
import app.image.ImageUrls
import listener.OnItemClickListener

class BuyGoodsRecyclerAdapter(dataList: List<SimpleProduct>? = null) :
    BaseQuickAdapter<SimpleProduct, DataBindingViewHolder>(
        R.layout.buy_goods_recycler_item,
        dataList
    ) {
    /**
     * Receives the adapter position of a tapped card; while null, taps do nothing.
     */
    var mTrackerListener: listener.OnItemClickListener? = null

    override fun convert(holder: DataBindingViewHolder, item: SimpleProduct?) {
        if (item == null) return
        val binding = holder.binding as BuyGoodsRecyclerItemBinding?

        if (binding != null) {
            // Captured at bind time, so a tap reports the position the card had when it was last
            // bound.
            val mPos = holder.bindingAdapterPosition

            binding.root.setThrottledClickListener {
                mTrackerListener?.onItemClick(mPos)
            }

            val imgUrl = ImageUrls.getCroppedUrl(item.imageUrl, 480, 2)
            GlideImageLoader.loadIntoContext(
                mContext,
                R.drawable.deal_placeholder,
                binding.goodImg,
                imgUrl
            )
            AwardIcons.bindAwardIcon(binding.imgAward, item.awards)
            binding.goodStore.text = item.storeName
            binding.goodDescribe.text = item.title
            val type = item.type
            // Type "2" never shows a discount line. titleEx takes priority over price for the main
            // price slot, and with neither of them the price row stays hidden.
            if (type == "2") {
                binding.discountDesc.visibility = View.GONE
                binding.llPrice.visibility = View.GONE
                binding.goodPrice.textSize = 14f
                if (!TextUtils.isEmpty(item.titleEx)) {
                    binding.llPrice.visibility = View.VISIBLE
                    binding.goodPrice.text = item.titleEx
                    binding.goodOriginalPrice.text = ""
                } else if (!TextUtils.isEmpty(item.price)) {
                    binding.llPrice.visibility = View.VISIBLE
                    binding.goodPrice.text = item.price
                    binding.goodOriginalPrice.text = item.originPrice
                }
                binding.goodPrice.measure(0, 0)
            } else if (type == "4") {
                binding.goodPrice.textSize = 18f
                if (TextUtils.isEmpty(item.price) && TextUtils.isEmpty(item.originPrice)) {
                    binding.llPrice.visibility = View.GONE
                } else {
                    binding.llPrice.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(item.price)) {
                        binding.goodPrice.text = item.price
                        binding.goodOriginalPrice.text = item.originPrice
                    } else {
                        binding.goodPrice.text = item.originPrice
                        binding.goodOriginalPrice.text = ""
                    }
                }
                bindDiscountDesc(binding.discountDesc, mPos, item.discountDescCn)
            } else {
                binding.llPrice.visibility = View.GONE
                binding.discountDesc.visibility = View.GONE
            }
        }
    }

    /**
     * Carries an even item's decision over to its odd partner. It is set when an even item shows
     * its line and cleared by the next bindDiscountDesc call.
     */
    private var discountVisible = false

    // Visible when this item or its row partner (pos ± 1) has a discount text
    private fun bindDiscountDesc(view: TextView, pos: Int, text: String?) {
        view.text = text
        // Relies on the even item being bound right before its odd partner. Example: item 0 has
        // text and item 1 has none. Binding 0 sets the flag, so binding 1 also shows its line,
        // which is empty.
        if (discountVisible) {
            view.visibility = View.VISIBLE
            discountVisible = false
        } else {
            // Even position with a following item: the line is visible if either item has text.
            if (pos % 2 == 0 && itemCount > pos + 1) {
                val sibling = data[pos + 1]
                if (text.isNotEmptyString() || sibling?.discountDescCn.isNotEmptyString()) {
                    discountVisible = true
                    view.visibility = View.VISIBLE
                    return
                }
                view.visibility = View.GONE
                discountVisible = false
                return
            }
            // Odd positions, and an even last item, compare with the previous item. Position 0
            // with no partner only gets its text, and the view keeps whatever visibility it
            // already had.
            if (pos - 1 >= 0) {
                val sibling = data[pos - 1]
                if (text.isNotEmptyString() || sibling?.discountDescCn.isNotEmptyString()) {
                    discountVisible = false
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                    discountVisible = false
                }
            }
        }
    }
}
