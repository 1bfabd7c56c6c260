/*
 * Binds shopping-guide entries into cards in a vlayout section. Each card has an author row, a
 * title, a description and a grid of up to four pictures. onBindViewHolder resets the parts of the
 * recycled card that vary, collects the pictures and passes them to layoutImages. layoutImages
 * picks a grid by picture count and builds each cell through addImageItemWithBuy. itemWidth and
 * spacing are computed once and shared by every grid. A tap on the card opens the item's detail
 * through DeepLinkRouter, while taps on pictures or the buy strip go to itemBuyListener.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSpDetailUgcBinding
import com.belvonor.android.databinding.ItemSpDetailUgcPicBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.deeplink.DeepLinkRouter
import app.image.GlideImageLoader
import app.image.ImageUrls

class SpDetailUgcAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSubAdapter<ShoppingGuideItem?>(context, layoutHelper) {

    private val layoutHelper2: LayoutHelper = layoutHelper
    /**
     * Gap between grid cells. The top padding of every row after the first is three times this,
     * which is 15dp.
     */
    private val spacing: Int = context.dpToPx(5)
    /**
     * The width that every grid row divides: the screen width less 15dp on each side. For example,
     * a 1080 px screen at 3 px per dp gives 1080 - 90 = 990.
     */
    private val itemWidth: Int = App.screenWidth - context.dpToPx(15) * 2

    /**
     * Set by the owner of the adapter. While it is null, taps on pictures and buy strips do
     * nothing.
     */
    var itemBuyListener: ItemBuyListener? = null

    inner class FanShareViewHolder(val binding: ItemSpDetailUgcBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface ItemBuyListener {
        /**
         * Receives the contentType of the item whose picture or buy strip was tapped.
         */
        fun onItemBuy(type: String)
    }

    override fun getItemViewType(position: Int): Int {
        // Every position returns the same view type, so onCreateViewHolder never needs to look at
        // viewType.
        return 405
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        val binding = ItemSpDetailUgcBinding.inflate(LayoutInflater.from(context), parent, false)
        return FanShareViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry returns before the holder is touched.
        val articleInfo = data[position] ?: return

        val ugcVH = (holder as FanShareViewHolder)
        // Holders are recycled, so the picture counter and the second image row are hidden first.
        // They become visible again only when this item's pictures need them.
        ugcVH.binding.txtPicNum.visibility = View.GONE
        ugcVH.binding.llImage2.visibility = View.GONE
        // The first row sits flush at the top, and every later row gets spacing * 3 above it.
        if (position > 0) {
            ugcVH.binding.root.setPadding(0, spacing * 3, 0, 0)
        } else {
            ugcVH.binding.root.setPadding(0, 0, 0, 0)
        }

        // The gap below the last row is white, and the gap below every other row uses the divider
        // color.
        if (position == data.size - 1) {
            //最后一个设置为白色背景
            ugcVH.binding.viewGap.setBackgroundColor(context.resources.getColor(R.color.white))
        } else {
            ugcVH.binding.viewGap.setBackgroundColor(context.resources.getColor(R.color.common_divider))
        }

        //发表ugc的人
        val lPostUser = ugcVH.binding.llPostUser
        // Without an author, the row shows a blank name, level "0" and the account_avatar
        // placeholder.
        if (articleInfo.author != null) {
            lPostUser.userName.text = articleInfo.author!!.name
            lPostUser.userLevel.text = articleInfo.author!!.getLevel().toString()
            GlideImageLoader.loadIntoContext(context, R.drawable.account_avatar, lPostUser.userIcon, articleInfo.author!!.avatar)
        } else {
            lPostUser.userName.text = ""
            lPostUser.userLevel.text = "0"
            GlideImageLoader.loadIntoContext(context, R.drawable.account_avatar, lPostUser.userIcon, "")
        }
        val title = articleInfo.title
        if (title.isNullOrEmpty()) {
            ugcVH.binding.txtTitle.visibility = View.GONE
        }
        val description = articleInfo.description
        if (description.isNullOrEmpty()) {
            ugcVH.binding.txtMsg.visibility = View.GONE
        }
        // Text and visibility are both set on every bind so that a recycled card never keeps the
        // previous item's title or message.
        ugcVH.binding.txtTitle.text = articleInfo.title
        ugcVH.binding.txtTitle.visibility =
            if (articleInfo.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        ugcVH.binding.txtMsg.text = articleInfo.description
        ugcVH.binding.txtMsg.visibility =
            if (articleInfo.description.isNullOrEmpty()) View.GONE else View.VISIBLE

        //要显示的图片
        val picList: MutableList<PribeNexImage> = ArrayList()
        // A post uses all of its images. With more than four, the counter shows the full count: 6
        // images show 6, but the grid shows only the first four.
        if (articleInfo.isPost) {
            val images = articleInfo.images
            picList.addAll(images)
            if (picList.size > 4) {
                ugcVH.binding.txtPicNum.visibility = View.VISIBLE
                ugcVH.binding.txtPicNum.text = String.format(
                    context.resources.getString(R.string.txt_pic_num),
                    picList.size
                )
            }
        } else {
            // The single cover image of a non-post item, as a PribeNexImage with its address.
            articleInfo.image?.let { picList.add(PribeNexImage().apply { url = it.url }) }
        }
        // Grid cells are built only when there is at least one picture.
        if (picList.isNotEmpty()) {
            val llImage = ugcVH.binding.llImage
            val llImage2 = ugcVH.binding.llImage2
            val type = articleInfo.contentType
            layoutImages(llImage, llImage2, picList, type)
        }

        // The card tap records a different event and rip_value for a post and for a guide, and
        // always sets rip to spDetail before opening the detail.
        ugcVH.binding.root.setThrottledClickListener {
            val bundle = Bundle()
            if (articleInfo.isPost) {
                AnalyticsTracker.trackEvent(
                    "dm-sp-click-ugc",
                    "click-dm-spdetail-ugcpic",
                    AnalyticsParams.of("spdetail")
                )
                bundle.putString("rip_value", "ugcpic")
            } else {
                AnalyticsTracker.trackEvent(
                    "dm-sp-click-guide",
                    "click-dm-spdetail-ugcguide",
                    AnalyticsParams.of("spdetail")
                )
                bundle.putString("rip_value", "ugcguide")
            }
            bundle.putString("rip", "spDetail")

            DeepLinkRouter.openPribeNexDetail(context, articleInfo, null, bundle)
        }
    }

    /**
     * 多张图片不同的布局
     */
    private fun layoutImages(
        llp1: LinearLayout,
        llp2: LinearLayout,
        picList: List<PribeNexImage>,
        type: String
    ) {
        // Both rows are cleared first because a recycled card still holds the cells of its earlier
        // item.
        llp1.removeAllViews()
        llp2.removeAllViews()

        // Caps the count at four, so any extra pictures appear only through txtPicNum.
        val picNum = if (picList.size > 4) 4 else picList.size
        when (picNum) {
            1 -> {
                // A single picture spans the full width. A "guide" picture is 16:9, so 990 wide is
                // 990 * 9 / 16 = 556 high; any other type is square.
                val layoutParams = LinearLayout.LayoutParams(
                    itemWidth,
                    if ("guide" == type) itemWidth * 9 / 16 else itemWidth
                )
                addImageItemWithBuy(llp1, layoutParams, picList[0], type, true)
            }
            2 -> {
                // Two square cells share one gap. With spacing 15 and width 990: (990 - 15) / 2 =
                // 487 each. Only the second cell shows the buy strip.
                val lpWidth = (itemWidth - spacing) / 2
                for (i in 0 until picNum) {
                    val layoutParams =
                        LinearLayout.LayoutParams(lpWidth, lpWidth)
                    if (i == 1) {
                        layoutParams.leftMargin = spacing
                        addImageItemWithBuy(llp1, layoutParams, picList[i], type, true)
                    } else {
                        addImageItem(llp1, layoutParams, picList[i], type)
                    }
                }
            }
            3 -> {
                // Three cells with two gaps: (990 - 30) / 3 = 320 each. Every cell after the first
                // has a left margin, and only the third shows the buy strip.
                val lpWidth = (itemWidth - spacing * 2) / 3
                for (i in 0 until picNum) {
                    val layoutParams =
                        LinearLayout.LayoutParams(lpWidth, lpWidth)
                    if (i > 0) {
                        layoutParams.leftMargin = spacing
                    }
                    if (i == 2) {
                        addImageItemWithBuy(llp1, layoutParams, picList[i], type, true)
                    } else {
                        addImageItem(llp1, layoutParams, picList[i], type)
                    }
                }
            }
            4 -> {
                // Shows a 2x2 grid. Pictures 0-1 go in llp1 and pictures 2-3 go in llp2, and only
                // the fourth cell shows the buy strip.
                llp2.visibility = View.VISIBLE
                val lpWidth = (itemWidth - spacing) / 2
                for (i in 0..1) {
                    val layoutParams = LinearLayout.LayoutParams(lpWidth, lpWidth)
                    if (i == 1) {
                        layoutParams.leftMargin = spacing
                    }
                    addImageItem(llp1, layoutParams, picList[i], type)
                }
                for (i in 2..3) {
                    val layoutParams = LinearLayout.LayoutParams(lpWidth, lpWidth)
                    if (i == 3) {
                        layoutParams.leftMargin = spacing
                        addImageItemWithBuy(llp2, layoutParams, picList[i], type, true)
                    } else {
                        addImageItem(llp2, layoutParams, picList[i], type)
                    }
                }
            }
        }
    }

    private fun addImageItem(
        llp: LinearLayout,
        layoutParams: LinearLayout.LayoutParams,
        pribeNexImage: PribeNexImage,
        type: String
    ) {
        // Adds a cell with its buy strip hidden.
        addImageItemWithBuy(llp, layoutParams, pribeNexImage, type, false)
    }

    private fun addImageItemWithBuy(
        llp: LinearLayout,
        layoutParams: LinearLayout.LayoutParams,
        pribeNexImage: PribeNexImage,
        type: String,
        showBuy: Boolean
    ) {
        // Inflated without a parent. The computed size is applied to imgContainer, and the root is
        // then added to the row.
        val binding = ItemSpDetailUgcPicBinding.inflate(LayoutInflater.from(context))
        binding.llBuy.visibility = if (showBuy) View.VISIBLE else View.GONE
        binding.imgContainer.layoutParams = layoutParams
        // Cells wider than 480 px request a 640 thumbnail, and others request 480. For example,
        // 487 gives 640 and 320 gives 480.
        val picWidth = if (layoutParams.width > 480) 640 else 480 //获取相对合适的图片
        val imageUrl = ImageUrls.getThumbnailUrl(pribeNexImage.url, picWidth, 3)
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, binding.imgFan, imageUrl)
        // The picture has its own click listener, so a tap on it reaches itemBuyListener with the
        // type rather than the card's listener.
        binding.imgFan.setThrottledClickListener {
            if (itemBuyListener != null) {
                itemBuyListener!!.onItemBuy(type)
            }
        }
        binding.llBuy.setThrottledClickListener {
            if (itemBuyListener != null) {
                itemBuyListener!!.onItemBuy(type)
            }
        }
        llp.addView(binding.root)
    }
}
