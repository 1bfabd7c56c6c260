/*
 * Binds the recommended-product rows as a ListAdapter whose submitted lists are diffed by spId.
 * Each row shows an image, award icon, prices, title and store. Depending on listType it also
 * shows an interest count or the publish time. A tap opens the product detail through
 * DeepLinkRouter with ranking parameters and the A/B config. Description visibility is decided per
 * pair of neighbouring rows: bindDescription keeps forceShowDescription and forceShowPosition
 * across calls, so the odd row follows the decision made for the even row. Changing listType
 * rebinds every row already shown.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

import ca.com.belvonor.android.R

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.belvonor.android.databinding.ItemSingleProductRecommendBinding
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder

import app.deeplink.DeepLinkRouter
import app.discover.SpItem
import com.mb.library.utils.time.DateTimeUtil
import format.CountFormatter
import app.image.GlideImageLoader
import app.image.ImageUrls

class SPHomeSPListAdapter(val mContext: Context) : ListAdapter<SpItem, ViewBindingViewHolder<ViewBinding>>(object : DiffUtil.ItemCallback<SpItem>() {
    override fun areItemsTheSame(oldItem: SpItem, newItem: SpItem): Boolean {
        return oldItem.spId == newItem.spId
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: SpItem, newItem: SpItem): Boolean {
        // Contents count as the same whenever ids match. An item resubmitted with the same spId
        // but other changed fields is therefore not rebound by the diff.
        return oldItem.spId == newItem.spId
    }
}) {

    var abTestConfig: AbTest? = null
        private set
    private var forceShowDescription = false
    private var forceShowPosition = -1
    // Read once when the adapter is built, so a later change to the setting needs a new adapter.
    private val hotViewThreshold: Int = AppSettings.getInterestNumShowThreshold(mContext)

    // The list's sort: "hot" or "new" (see bindItem). A change rebinds the rows already shown.
    var listType: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    private fun trackClickEvent(event: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", event, "sphome")
    }

    // Items sit in pairs: the description shows when either item of the pair has one
    private fun bindDescription(descLayout: TextView, position: Int, discountDescCn: String) {
        // The text is set even when the view ends up shown for a blank description. An empty
        // description therefore still takes a visible but empty slot whenever its partner has
        // text.
        descLayout.text = discountDescCn
        // Taken when the even row just before has flagged this row. Example: row 2 is empty and
        // row 3 has "x". Binding row 2 makes it visible and flags row 3, and binding row 3 shows
        // it and clears the flag.
        if (forceShowDescription && forceShowPosition == position) {
            descLayout.visibility = View.VISIBLE
            forceShowDescription = false
            forceShowPosition = -1
            return
        }
        // An even row with a following item decides for the whole pair. A last row at an even
        // position falls through to the check below.
        if (position % 2 == 0 && currentList.size > position + 1) {
            val nextItem = currentList[position + 1]
            if (!discountDescCn.isNotEmptyString() && !nextItem.discountDescCn.isNotEmptyString()) {
                descLayout.visibility = View.GONE
                forceShowDescription = false
                return
            }
            forceShowDescription = true
            forceShowPosition = position + 1
            descLayout.visibility = View.VISIBLE
            return
        }
        // Fallback for rows bound without the flag, for example when scrolling upward binds row 3
        // before row 2. It compares the row with the previous item and reaches the same visibility
        // as the pair check.
        val prioPosition = position - 1
        if (prioPosition >= 0 && currentList.size > prioPosition) {
            val prioItem = currentList[prioPosition]
            if (!discountDescCn.isNotEmptyString() && !prioItem.discountDescCn.isNotEmptyString()) {
                descLayout.visibility = View.GONE
                forceShowDescription = false
            } else {
                forceShowDescription = true
                descLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun bindItem(binding: ItemSingleProductRecommendBinding, item: SpItem, position: Int) {
        binding.productPrice.visibility = View.VISIBLE
        val awardImg = binding.imgAward
        AwardIcons.bindAwardIcon(awardImg, item.awards)
        val img = ImageUrls.getThumbnailUrl(item.imgUrl, 480, 2)
        GlideImageLoader.loadIntoContext(mContext, R.drawable.deal_placeholder, binding.singleproductImg, img)
        val originalPrice = item.originalPrice
        val discountPrice = item.discountPrice
        // Without a discount price, only the original price is shown, in productPrice. With one,
        // productPrice holds the discount, and the original goes to productOriginalPrice when
        // present.
        if (discountPrice.isNullOrEmpty()) {
            binding.productOriginalPrice.visibility = View.GONE
            if (originalPrice.isNotEmptyString()) {
                binding.productPrice.visibility = View.VISIBLE
                binding.productPrice.text = item.originalCurrencyType + originalPrice
            } else {
                binding.productPrice.visibility = View.GONE
            }
        } else {
            binding.productPrice.visibility = View.VISIBLE
            binding.productPrice.text = item.discountCurrencyType + discountPrice
            if (originalPrice.isNotEmptyString()) {
                binding.productOriginalPrice.visibility = View.VISIBLE
                binding.productOriginalPrice.text = item.originalCurrencyType + originalPrice
            } else {
                binding.productOriginalPrice.visibility = View.GONE
            }
        }
        binding.productTitle.text = item.displayTitle
        bindDescription(binding.productDescription, position, item.discountDescCn)
        binding.singleproductStore.text = item.storeName
        if (listType == "hot") {
            // The count must exceed the threshold to show. With a threshold of 100, a view count
            // of 100 hides the line and 101 shows the formatted count.
            if (item.viewNum > hotViewThreshold) {
                binding.singleproductViewNumTime.visibility = View.VISIBLE
                val s = CountFormatter.format(item.viewNum.toLong()) + "人感兴趣"
                binding.singleproductViewNumTime.text = s
            } else {
                binding.singleproductViewNumTime.visibility = View.GONE
            }
        } else if (listType == "new") {
            binding.singleproductViewNumTime.visibility = View.VISIBLE
            DateTimeUtil.showPublishedTime(binding.singleproductViewNumTime, item.publishedTime, mContext)
        } else {
            binding.singleproductViewNumTime.visibility = View.GONE
        }
        binding.root.setThrottledClickListener {
            trackClickEvent("click-dm-sphome-today-recommendsp-spdetail")
            val bundle = Bundle()
            bundle.putString("rip", "sphome")
            bundle.putString("rip_value", "recommendsp")
            // The 1-based rank of the row as it was when bound, since the lambda captures position
            // at bind time.
            bundle.putString("rip_position", (position + 1).toString())
            bundle.putString("fromPage", "sphome")
            bundle.putSerializable("abtest", abTestConfig)
            DeepLinkRouter.openSpDetailWithBundle(mContext, item.spId, bundle)
        }
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        // The cast holds because onCreateViewHolder only ever inflates this binding type.
        val binding = holder.binding as ItemSingleProductRecommendBinding
        val item = currentList[position]
        bindItem(binding, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ViewBinding> {
        val binding = ItemSingleProductRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewBindingViewHolder<ViewBinding>(binding)
    }

}
