/*
 * Binds each LocalContent row of the local home feed into the single item_local_biz layout and
 * reports taps to analytics. convert sets per-row padding and the top tag, then sends "ad" rows to
 * bindAdItem and all other rows to bindBusinessItem. bindAdItem chooses a binder by ad type
 * (venue, shopping guide or local deal); each binder shows or hides the shared text views it
 * handles. Each click listener first opens the row's scheme, if there is one, and then sends
 * tracking events built from the adapter's constructor values and the row's bind-time position.
 */
package com.draleren.expressnews.local.main.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemLocalBizBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.local.main.LocalFeedADHolder
import analytics.AnalyticsLogger
import app.deeplink.DeepLinkRouter
import app.image.GlideImageLoader
import app.image.ImageUrls
import deal.venue.widget.TrackingUtils
import display.DensityUtils
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd

/**
 * 本地站首页列表 Adapter
 * 支持：置顶、普通商家、广告(post/guide/local/local_business)
 */
class LocalHomeListAdapter(
    private val mCityId: String = "",
    private val mCategoryId: String = "",
    private val mTabName: String = "",
    private val mPGN: String = "Local Home"
) : BaseQuickAdapter<LocalContent, DataBindingViewHolder>(R.layout.item_local_biz, null) {

    override fun convert(holder: DataBindingViewHolder, item: LocalContent?) {
        // A binding of another type or a null item returns here without binding anything.
        val binding = holder.binding as ItemLocalBizBinding? ?: return
        item ?: return
        // The first row has no top padding, so the list starts flush. Every other row gets 14dp of
        // padding at both the top and the bottom.
        if (holder.bindingAdapterPosition == 0)
            binding.itemContainer.setPadding(0,0,0,DensityUtils.dpToPx(mContext, 14.0))
        else
            binding.itemContainer.setPadding(0, DensityUtils.dpToPx(mContext, 14.0), 0, DensityUtils.dpToPx(mContext, 14.0))
        // isTop is a string flag, so only the exact text "true" counts. A row whose type is "top"
        // shows the tag whatever its isTop value.
        if (item.type == "top" || item.isTop == "true"){
            binding.itemTopTag.visibility = View.VISIBLE
        }else{
            binding.itemTopTag.visibility = View.GONE
        }

        // Only the type "ad" goes to the ad binder. "top", normal and unknown types all go to the
        // business binder.
        when (item.type) {
            "ad" -> bindAdItem(binding, item,holder.bindingAdapterPosition)
            else -> bindBusinessItem(binding, item,holder.bindingAdapterPosition)
        }
    }

    // ========== 点击事件处理 ==========

    /** 商家/置顶/普通 item：绑定门店并设置点击 */
    private fun bindBusinessItem(binding: ItemLocalBizBinding, local: LocalContent,position: Int) {
        // A row with no business venue gets no logo, no text and no click listener in this bind.
        val venue = local.business ?: return
        loadImage(binding.itemIcon, venue.logo)
        bindBusinessVenue(binding, venue)
        // The listener is set again on every bind, so a recycled view always carries the current
        // row. The position it captures is the one at bind time.
        binding.root.setThrottledClickListener {
            if (local.scheme != null) {
                DeepLinkRouter.openSchemeLink(mContext, local.scheme)
            }
            // Tab 点击埋点
            val isTop = local.isTop == "true"
            // The venue id is sent as keyid. trackTabClick turns the 0-based position into a
            // 1-based value.
            trackTabClick(position, isTop, local.type, venue.id)
        }
    }

    /** 广告 item：按广告类型绑定并设置点击 */
    private fun bindAdItem(binding: ItemLocalBizBinding, local: LocalContent,position: Int) {
        val dmAd = local.dmAd ?: return
        val adType = dmAd.type

        val images = dmAd.images
        // The first image is used. A null or empty list passes "" to loadImage, which still goes
        // through the crop helper.
        val imageUrl = if (images.isNullOrEmpty()) "" else images.first()
        loadImage(binding.itemIcon, imageUrl)

        // Ad types not listed here bind only the image. Their title and detail views are not set.
        when (adType) {
            "local_business" -> {
                val venue = dmAd.localBusiness
                if (venue != null) {
                    bindBusinessVenue(binding, venue)
                }
            }
            "post", "guide" -> {
                binding.itemTitle.text = dmAd.title
                // post and guide ads share one binder because both are PribeNex. Only the field
                // that matches the type is read.
                val guide = if (adType == "post") dmAd.post else dmAd.guide
                if (guide != null) bindShoppingGuide(binding, guide)
            }
            "local" -> {
                binding.itemTitle.text = dmAd.title
                val deal = dmAd.localDeal
                if (deal != null) bindLocalDeal(binding, deal)
            }
        }

        // The scheme is opened before the click is reported. Reporting happens even when the row
        // has no scheme.
        binding.root.setThrottledClickListener {
            // 有 scheme 先跳转，再上报点击
            if (local.scheme != null) {
                DeepLinkRouter.openSchemeLink(mContext, local.scheme)
            }
            handleAdClick(local,position)
        }
    }

    private fun handleAdClick(local: LocalContent,position: Int) {
        val dmAd = local.dmAd ?: return
        // A "top" row is reported only as a feed tab click, using the ad's data id. Any other row
        // sends two reports: an AnalyticsLogger ad event and a click-local-ads tracking event.
        if (local.type == "top") {
            val topAd = local
            trackTabClick(position, topAd.isTop == "true", topAd.type, LocalFeedADHolder.getLocalADDataId(dmAd))
        } else {
            AnalyticsLogger(mContext).logLocalAdEvent(
                "ca.local", LocalFeedADHolder.getLocalADDataId(dmAd),
                dmAd.type, dmAd.adSlotNum.toString(), "click", mCategoryId, mCityId,
                dmAd.isAdvertiser
            )
            trackAdClick(position, dmAd)
        }
    }

    // ========== 工具方法 ==========

    /** 绑定门店信息（DealVenue 的共用字段） */
    private fun bindBusinessVenue(binding: ItemLocalBizBinding, venue: DealVenue) {
        with(binding) {
            // 标题
            itemTitle.text = when {
                // When both names are present they are joined by two spaces, so "Cafe" and "Kafe"
                // give "Cafe  Kafe". Otherwise the one non-empty name is used, or "" if neither is
                // set.
                venue.name.isNotEmptyString() && venue.nameEn.isNotEmptyString() -> "%s  %s".format(venue.name, venue.nameEn)
                !TextUtils.isEmpty(venue.name) -> venue.name
                !TextUtils.isEmpty(venue.nameEn) -> venue.nameEn
                else -> ""
            }

            // 优惠标签（voucher > package > discount 优先级）
            var hasDiscountLabel = false
            val discountSb = StringBuilder()
            // Only the first matching source fills the label: vouchers, then packages, then the
            // discount title. Each source has its own icon.
            val iconRes = when {
                venue.voucherList != null && venue.voucherList.isNotEmpty() -> {
                    var first = true
                    for (v in venue.voucherList) {
                        // The comma goes only between entries, so vouchers "A" and "B" give "A,B".
                        if (!first) discountSb.append(",") else first = false
                        discountSb.append(v.voucherName)
                    }
                    hasDiscountLabel = true
                    R.drawable.ic_business_a_new
                }
                venue.packageList != null && venue.packageList.isNotEmpty() -> {
                    var first = true
                    for (p in venue.packageList) {
                        if (!first) discountSb.append(",") else first = false
                        discountSb.append(p.voucherName)
                    }
                    hasDiscountLabel = true
                    R.drawable.ic_business_b_new
                }
                venue.discount != null && venue.discount.title.isNotEmptyString() -> {
                    discountSb.append(venue.discount.title)
                    hasDiscountLabel = true
                    R.drawable.ic_business_c_new
                }
                else -> {
                    // 无优惠类型时用默认 icon
                    R.drawable.ic_business_c_new
                }
            }
            if (hasDiscountLabel) {
                itemDiscount.visibility = View.VISIBLE
            } else {
                itemDiscount.visibility = View.GONE
            }
            // When there is no offer the text is cleared to an empty string. This keeps a recycled
            // view from showing the last row's offers.
            itemDiscount.text = discountSb.toString()
            itemDiscount.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)

            // 标签栏: 有优惠标签时单行显示
            if (venue.featureTags.isNotEmptyString()) {
                itemTags.visibility = View.VISIBLE
                // With an offer label the tags take a single line. Without one they wrap onto up
                // to two lines.
                itemTags.isSingleLine = hasDiscountLabel
                itemTags.maxLines = 2
                itemTags.text = venue.featureTags
            } else {
                itemTags.visibility = View.GONE
            }

            // 地址: 仅在无优惠标签时显示
            if (!hasDiscountLabel && venue.address.isNotEmptyString()) {
                itemAddress.visibility = View.VISIBLE
                itemAddress.text = venue.address
            } else {
                itemAddress.visibility = View.GONE
            }

            // 分享数
            if (venue.shareNum > 0) {
                itemCount.visibility = View.VISIBLE
                itemCount.text = TrackingUtils.formatCount(venue.shareNum)
            } else {
                itemCount.visibility = View.GONE
            }

            // 距离
            if (venue.distance.isNotEmptyString()) {
                itemDistance.visibility = View.VISIBLE
                itemDistance.text = venue.distance
            } else {
                itemDistance.visibility = View.GONE
            }

            // 城市名
            if (venue.cityName.isNotEmptyString()) {
                itemCity.visibility = View.VISIBLE
                itemCity.text = venue.cityName
            } else {
                itemCity.visibility = View.GONE
            }
        }
    }

    /** 绑定 local deal */
    private fun bindLocalDeal(binding: ItemLocalBizBinding, deal: LocalDeal) {
        with(binding) {
            if (deal.titleEx.isNullOrEmpty()) {
                itemDiscount.visibility = View.GONE
            } else {
                itemDiscount.visibility = View.VISIBLE
                itemDiscount.text = deal.titleEx
            }
            itemTags.visibility = View.GONE
            itemAddress.visibility = View.GONE
            itemDistance.visibility = View.GONE
            itemCity.visibility = View.GONE

            // 收藏数
            val favNum = if (deal.favNums.isNotEmptyString()) deal.favNums.toInt() else 0
            if (favNum > 0) {
                itemCount.visibility = View.VISIBLE
                itemCount.text = TrackingUtils.formatCount(favNum)
            } else {
                itemCount.visibility = View.GONE
            }
        }
    }

    /** 绑定 ShoppingGuide */
    private fun bindShoppingGuide(binding: ItemLocalBizBinding, guide: PribeNex) {
        with(binding) {
            // discount
            // the discount of the business a (local) guide is about
            val discount = (guide as? ShoppingGuideItem)?.bizInfo?.discount
            if (discount != null && discount.title.isNotEmptyString()) {
                itemDiscount.visibility = View.VISIBLE
                itemDiscount.text = discount.title
            } else {
                itemDiscount.visibility = View.GONE
            }

            // likeNum
            if (guide.likeNum > 0) {
                itemCount.visibility = View.VISIBLE
                itemCount.text = TrackingUtils.formatCount(guide.likeNum)
            } else {
                itemCount.visibility = View.GONE
            }

            // distance / countyName
            if (guide.geoAddressInfo != null) {
                // Distance wins over city name. Both are shown in itemDistance, and itemCity stays
                // hidden for guides.
                if (guide.geoAddressInfo.distance.isNotEmptyString()) {
                    itemDistance.visibility = View.VISIBLE
                    itemDistance.text = guide.geoAddressInfo.distance
                } else if (guide.geoAddressInfo.cityName.isNotEmptyString()) {
                    itemDistance.visibility = View.VISIBLE
                    itemDistance.text = guide.geoAddressInfo.cityName
                } else {
                    itemDistance.visibility = View.GONE
                }
            } else {
                itemDistance.visibility = View.GONE
            }

            itemCity.visibility = View.GONE
            itemTags.visibility = View.GONE
            itemAddress.visibility = View.GONE
        }
    }

    /** 加载图片（裁切后的 URL） */
    private fun loadImage(view: ImageView, url: String?) {
        // The URL is passed through ImageUrls.getCroppedUrl before loading. deal_placeholder is
        // given as the placeholder resource.
        val imgUrl = ImageUrls.getCroppedUrl(url, 320, 1)
        GlideImageLoader.loadIntoContext(mContext, R.drawable.deal_placeholder, view, imgUrl)
    }

    // ========== 埋点 ==========

    private fun trackAdClick(position: Int, dmAd: DmAd) {
        // The params are pgn, 1-based position, ad type and ad id, so the ad at position 0 is sent
        // as pt "1".
        val params1: ArrayList<KeyValuePair> = ArrayList<KeyValuePair>()
        params1.add(KeyValuePair("pgn", mPGN))
        params1.add(KeyValuePair("pt", (position + 1).toString()))
        params1.add(KeyValuePair("adt", dmAd.type))
        params1.add(KeyValuePair("keyid", dmAd.id))

        // The previous page comes from TrackingUtils.getPageSource and is sent as the event's
        // third argument. The fourth argument is the fixed string "local-banner".
        val tracePage = TrackingUtils.getPageSource(mContext)
        TrackingUtils.trackEvent(
            mContext,
            "click-local-ads",
            tracePage,
            "local-banner",
            params1,
            null
        )
    }
    /**
     * fix is sent as "fixed" with value "y" or "n". keyid is a venue id for business rows and an
     * ad data id for top ad rows.
     */
    private fun trackTabClick(position: Int, fix: Boolean, type: String?, keyid: String) {
        val params1: ArrayList<KeyValuePair> = ArrayList<KeyValuePair>()
        params1.add(KeyValuePair("tab", mTabName))
        params1.add(KeyValuePair("pt", (position + 1).toString()))
        params1.add(KeyValuePair("fixed", if (fix) "y" else "n"))
        params1.add(KeyValuePair("type", type))
        params1.add(KeyValuePair("keyid", keyid))

        // The page name goes in the second parameter list. The first list holds the tab and item
        // details.
        val params2: ArrayList<KeyValuePair> = ArrayList<KeyValuePair>()
        params2.add(KeyValuePair("pgn", mPGN))

        val event = "click-feed-local-home"
        val prePage = TrackingUtils.getPageSource(mContext)
        val curPage = "local-feed"
        // The previous page is read from context each time, and the current page is always
        // "local-feed".
        TrackingUtils.trackEvent(mContext, event, prePage, curPage, params1, params2)
    }
}
