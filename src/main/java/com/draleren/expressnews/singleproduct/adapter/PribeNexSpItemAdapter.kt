/*
 * Binds each UgcItem into a row that shows a user post image with its author, and a product block
 * with its image, title and prices. Tapping the post image, the author row or the product block
 * reports the row position to trackerListener and then opens the product detail through
 * DeepLinkRouter. That call passes the rip, rip_value and fromPage values along with a 1-based
 * position. The setters store these tracking values and the image mode. imageMode is read when a
 * row is bound, while rip, ripValue and fromPage are read when a row is tapped.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSubjectPribenexSpBinding
import com.belvonor.android.databinding.LayoutPostUserBinding
import com.mb.library.ui.widget.StrikeThroughTextView
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.deeplink.DeepLinkRouter
import app.discover.UgcItem
import app.image.GlideImageLoader
import app.image.ImageUrls

class PribeNexSpItemAdapter(
    dataList: MutableList<UgcItem>? = null
) :
    BaseQuickAdapter<UgcItem, DataBindingViewHolder>(R.layout.item_subject_pribenex_sp, dataList) {
    private var dataList: MutableList<UgcItem>? = null
    private var rip = "spaggregatesp"
    private var fromPage = "spaggregatesp"
    private var ripValue: String? = null
    /**
     * Any value other than 0 leaves the container at its inflated size.
     */
    private var imageMode: Int = 1 // 0 fixes the SP image container at 140dp
    /**
     * Called before navigation by all three click targets; when null, taps only navigate.
     */
    var trackerListener: listener.OnItemClickListener? = null

    init {
        this.dataList = dataList
    }

    /**
     * Builds the extras for the detail screen from the current tracking fields, so a setter called
     * after binding still affects later taps.
     */
    private fun openDetail(spId: String, position: Int) {
        val bundle = Bundle()
        bundle.putString("rip", rip)
        bundle.putString("rip_value", ripValue)
        if (fromPage.isNotEmptyString()) {
            bundle.putString("fromPage", fromPage)
        }
        // The adapter position is 0-based, so the first row (position 0) is sent as "1".
        bundle.putString("rip_position", (position + 1).toString() + "")
        DeepLinkRouter.openSpDetailWithBundle(mContext, spId, bundle)
    }

    /**
     * Chooses between two layouts. Without a discount price, the struck-through view is GONE and
     * the main view shows the original price, or stays INVISIBLE when there is none. With a
     * discount price, the main view shows it and the struck view shows the original price, or
     * stays INVISIBLE. Each branch sets every view's visibility and text because rows are
     * recycled.
     */
    private fun bindPrices(
        txtPrice: TextView,
        txtPriceOld: StrikeThroughTextView,
        item: UgcItem
    ) {
        val originalPrice = item.originalPrice
        val discountPrice = item.discountPrice

        if (discountPrice.isNullOrEmpty()) {
            txtPriceOld.visibility = View.GONE
            if (originalPrice.isNotEmptyString()) {
                txtPrice.visibility = View.VISIBLE
                // The currency type is prefixed with no space, for example currency "$" and price
                // "12" give "$12".
                txtPrice.text = item.originalCurrencyType + "" + originalPrice
            } else {
                txtPrice.visibility = View.INVISIBLE
            }
        } else {
            txtPrice.visibility = View.VISIBLE
            txtPrice.text = item.discountCurrencyType + "" + discountPrice
            if (originalPrice.isNotEmptyString()) {
                txtPriceOld.visibility = View.VISIBLE
                txtPriceOld.text = item.originalCurrencyType + "" + originalPrice
            } else {
                txtPriceOld.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Clears the author row so a recycled view does not keep the previous item's name, level or
     * avatar.
     */
    private fun bindEmptyUser(layoutPostUserBinding: LayoutPostUserBinding) {
        layoutPostUserBinding.userName.text = ""
        layoutPostUserBinding.userLevel.text = "0"
        GlideImageLoader.loadIntoContext(
            mContext,
            R.drawable.account_avatar,
            layoutPostUserBinding.userIcon,
            ""
        )
    }

    /**
     * Returns without binding when the item is null, when the binding is not this layout, or when
     * the author row is absent.
     */
    override fun convert(holder: DataBindingViewHolder, item: UgcItem?) {
        if (item == null) return
        val binding = holder.binding as ItemSubjectPribenexSpBinding? ?: return
        val postUser = binding.llPostUser ?: return

        if (imageMode == 0) {
            val layoutParams = binding.imgSpContainer.layoutParams
            val size = 140 //dp
            // Width and height are both 140dp converted to pixels, and the params are assigned
            // back so the view lays out again.
            layoutParams.height = mContext.dpToPx(size)
            layoutParams.width = mContext.dpToPx(size)
            binding.imgSpContainer.layoutParams = layoutParams
        }


        // The moon-show image is loaded only when an author exists. Otherwise the user row is
        // reset and the image shows the placeholder.
        if (item.ugcInfo == null || item.ugcInfo?.author == null) {
            bindEmptyUser(postUser)
            GlideImageLoader.loadIntoContext(
                mContext,
                R.drawable.deal_placeholder,
                binding.imgMoon,
                ""
            )
        } else {
            // ugcInfo was checked for null in the condition above, so this branch reads the author
            // directly.
            val userInfo = item.ugcInfo!!.author
            postUser.userName.text = userInfo.name
            postUser.userLevel.text = userInfo.level
            GlideImageLoader.loadIntoContext(
                mContext,
                R.drawable.account_avatar,
                postUser.userIcon,
                userInfo.avatar
            )
            val pribeNexUrl =
                ImageUrls.getScaledUrlCropped(item.ugcInfo!!.showImage, 640, 640, 1, true)
            GlideImageLoader.loadIntoContext(
                mContext,
                R.drawable.deal_placeholder,
                binding.imgMoon,
                pribeNexUrl
            )
        }

        // Read once at bind time and shared by the three click handlers below.
        val position = holder.bindingAdapterPosition

        binding.imgMoon.setThrottledClickListener {
            trackerListener?.onItemClick(position)
            openDetail(item.spId, position)
        }
        postUser.root.setThrottledClickListener {
            trackerListener?.onItemClick(position)
            openDetail(item.spId, position)
        }

        //sp
        val spImgUrl = ImageUrls.getThumbnailUrl(item.imgUrl, 300, 2)
        GlideImageLoader.loadIntoContext(mContext, R.drawable.deal_placeholder, binding.imgSp, spImgUrl)
        binding.txtTitle.text = item.displayTitle

        // ---- 价格展示 开始 ----

        bindPrices(binding.txtPrice, binding.txtPriceOld, item)

        // ---- 价格展示 结束 ----

        binding.llSp.setThrottledClickListener {
            trackerListener?.onItemClick(position)
            openDetail(item.spId, position)
        }
    }

    fun setRip(rip: String) {
        this.rip = rip
    }

    fun setFromPage(fromPage: String) {
        this.fromPage = fromPage
    }

    fun setRipValue(ripValue: String?) {
        this.ripValue = ripValue
    }


    fun setImageMode(imageMode: Int) {
        this.imageMode = imageMode
    }

    /**
     * Sets both tracking values in one call, which suits callers that always have both.
     */
    fun setRipAndValue(rip: String, ripValue: String) {
        this.rip = rip
        this.ripValue = ripValue
    }
}
