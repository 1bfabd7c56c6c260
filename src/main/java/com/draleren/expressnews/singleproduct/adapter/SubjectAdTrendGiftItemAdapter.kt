/*
 * Renders a list of AdBanner entries as cards, each with a thumbnail and a title. A tap on a
 * banner that has a scheme records a click event and opens the scheme through DeepLinkRouter.
 * Tracking extras and the banner title go along in a Bundle.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.os.Bundle
import banner.AdBanner
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemTrendGiftBinding
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.deeplink.DeepLinkRouter
import app.image.GlideImageLoader
import app.image.ImageUrls

class SubjectAdTrendGiftItemAdapter(
    private val dataList: List<AdBanner>? = null
) : BaseQuickAdapter<AdBanner, DataBindingViewHolder>(R.layout.item_trend_gift, dataList) {


    override fun convert(
        viewHolder: DataBindingViewHolder,
        bannerExt: AdBanner?
    ) {
        // Returns early when the holder has no binding or the banner is null.
        val binding = viewHolder.binding as ItemTrendGiftBinding? ?: return
        bannerExt ?: return
        //加载图片
        val imageUrl = ImageUrls.getThumbnailUrl(bannerExt.image, 300, 2)
        GlideImageLoader.loadIntoContext(
            mContext,
            R.drawable.deal_placeholder,
            binding.image,
            imageUrl
        )
        //设置文字
        binding.title.text = bannerExt.title

        //点击埋点
        binding.root.setThrottledClickListener {
            // A banner with a null scheme ignores taps, and no event is recorded.
            if (bannerExt.scheme != null) {
                AnalyticsTracker.trackEvent(
                    "dm-sp-click",
                    "click-dm-adtopicdetail-smallbanner",
                    "sptopicdetail"
                )
                val bundle = Bundle()
                bundle.putString(
                    "rip",
                    "spadtopicdetail"
                )
                bundle.putString(
                    "rip_value",
                    "smallbanner"
                )
                bundle.putString(
                    "rip_position",
                    (viewHolder.bindingAdapterPosition + 1).toString()
                )
                bundle.putString(
                    "click_page",
                    "spadtopicdetail-smallbanner"
                )
                bundle.putString("title", bannerExt.title)
                DeepLinkRouter.openSchemeWithBundle(mContext, bannerExt.scheme, bundle)
            }
        }
    }

}
