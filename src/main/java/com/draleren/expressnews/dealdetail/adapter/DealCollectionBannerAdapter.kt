/*
 * RecyclerView adapter for a deal collection's top banners. setBanners replaces the list and
 * redraws, onCreateViewHolder builds a full-size image row with no corner radius and no side
 * margins, and onBindViewHolder loads an image sized to the screen width and sets a click handler.
 * A click opens the banner's scheme link when a scheme type is present. It also logs a lead-in
 * click when that link points at a deal show page. Every click then sends a tracking event that
 * carries the 1-based position.
 */
package com.draleren.expressnews.dealdetail.adapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsLogger
import app.deeplink.DeepLinkRouter
import app.image.ImageUrls
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealModel
import com.belvonor.android.databinding.BannerViewItemBinding
import com.mb.library.utils.ScreenUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import scheme.Scheme
import java.util.regex.Pattern

class DealCollectionBannerAdapter(private val mContext: Context, private val mDealId: String) : RecyclerView.Adapter<ViewBindingViewHolder<BannerViewItemBinding>>() {
    private val banners = ArrayList<DealModel.Banner>()
    private val tracker: AnalyticsLogger = AnalyticsLogger(mContext)
    override fun onBindViewHolder(holder: ViewBindingViewHolder<BannerViewItemBinding>, position: Int) {
        val binding = holder.binding
        val banner = banners[position]
        binding.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
        // The screen width is used as the requested image width, so the image matches the row; the
        // URL is rebuilt on every bind.
        val cropUrl = ImageUrls.buildSizedUrl(banner!!.imageUrl, ScreenUtils.getScreenWidth(mContext), 0, 3)
        binding.itemImage.loadImage(cropUrl)
        // The listener is set again on every bind, so a recycled view reports its current banner
        // and position.
        binding.itemImage.setOnClickListener { view: View? ->
            if (!TextUtils.isEmpty(banner.schemeType)) {
                val scheme = Scheme()
                if (!TextUtils.isEmpty(banner.schemeValue)) {
                    scheme.scheme = banner.schemeType + banner.schemeValue
                } else {
                    scheme.scheme = banner.schemeType
                }
                val params = Bundle()
                params.putString("rip", "deal_collection_banner")
                params.putString("rip_position", (position + 1).toString())
                params.putString("rip_value", mDealId)
                val uri = Uri.parse(scheme.scheme)
                // Tracing the example: the host is "deal", the path "/show" matches, and id "42"
                // is logged with this collection's deal id.
                if (uri != null && "deal" == uri.host) {
                    val path = uri.path
                    if (path != null) {
                        // matches() needs the whole path to fit, so "/show" and "/show/" pass but
                        // "/show/x" does not.
                        val p = Pattern.compile("/show/?")
                        val m = p.matcher(path)
                        if (m.matches()) {
                            val id = uri.getQueryParameter("id")
                            if (!TextUtils.isEmpty(id)) {
                                tracker.logDealLeadinClick(id, "deal_collection_banner", mDealId)
                            }
                        }
                    }
                }
                DeepLinkRouter.openSchemeLink(mContext, scheme)
            }
            // 合集顶部banner点击 埋点
            val eventId = "click-dm-heji-top-" + (position + 1)
            // This runs whether or not a link was opened, so every tap is tracked. For the second
            // banner the event id ends in "-2".
            val dmMap = AnalyticsParams.of("dealheji")
            val data = AnalyticsEvent()
            data.platform = "dm"
            data.type = "deal"
            data.dealId = mDealId
            data.title = banner.title
            data.itemId = banner.id.toString()
            AnalyticsTracker.trackEvent("dm-deal-click", eventId, dmMap, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<BannerViewItemBinding> {
        val binding = BannerViewItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        binding.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        binding.itemImage.setRadius(0f)
        val lp = binding.itemImage.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.leftMargin = 0
            lp.rightMargin = 0
        }
        return ViewBindingViewHolder(binding)
    }

    /**
     * A null list clears all banners. The elements are copied into the adapter's own list, so
     * later changes to the caller's list are not shown until setBanners is called again.
     */
    fun setBanners(banners: ArrayList<DealModel.Banner>?) {
        this.banners.clear()
        if (banners != null) {
            this.banners.addAll(banners)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return banners.size
    }
}
