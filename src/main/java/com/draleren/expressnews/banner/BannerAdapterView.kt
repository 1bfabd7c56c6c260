/*
 * Wraps a BannerView carousel as a single-row section of a virtual-layout list. bindView finds the
 * BannerView in the inflated layout and plugs a private image adapter into it. setData then feeds
 * banners to that adapter and sets looping, auto-scroll and the dot indicator from the item count.
 * The section starts hidden and shows only once setData gets a non-empty list. Row height and
 * image corner style are switched together through updateCorner, which getBannerAdapter calls
 * before handing out the sub-adapter.
 */
package com.draleren.expressnews.banner

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.BannerViewItemBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.ScreenUtils
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.detail.DetailSection
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import display.DensityUtils
import app.image.ImageUrls
import banner.AdBanner
import ui.UiUtils

class BannerAdapterView @JvmOverloads constructor(context: Context, parent: ViewGroup?, private val margin: Rect? = null) : DetailSection<ArrayList<AdBanner>>(context, parent) {
    private lateinit var bannerView: BannerView
    private lateinit var bannerAdapter: BannerAdapter

    /**
     * margin, when given, becomes the SingleLayoutHelper margin; null leaves the helper's own
     * margins untouched.
     */
    override fun createLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper().also {
            margin?.let { m -> it.setMargin(m.left, m.top, m.right, m.bottom) }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.banner_view_layout
    }

    override fun bindView(rootView: View) {
        bannerView = rootView.requireViewById<BannerView>(R.id.ultra_viewpager)
        bannerAdapter = BannerAdapter(context)
        bannerView.setAdapter(bannerAdapter)
        bannerView.setDefaultOrientation(RecyclerView.HORIZONTAL)
        // The row starts at the corner height, and updateCorner later switches between the two
        // heights. The section stays hidden until setData receives items.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cornerHeight)
        setVisible(false)
    }

    @JvmOverloads
    fun getBannerAdapter(hasCorner: Boolean = true): SingleViewSubAdapter {
        // Height and corner style are applied before the sub-adapter is returned, so the row is
        // already sized for the requested style.
        updateCorner(hasCorner)
        return obtainSubAdapter(VIEW_TYPE_BANNER)
    }

    fun setOnItemClickListener(listener: BaseSubAdapter.OnSubItemClickListener) {
        bannerAdapter.setOnItemClickListener(listener)
    }

    fun getBannerView(): BannerView {
        return bannerView
    }

    override fun setData(data: ArrayList<AdBanner>?) {
        bannerAdapter.setData(data)
        // A single banner neither loops nor auto-scrolls. With two or more, pages advance on a
        // 4000 interval and copy pages are added for wrapping; an interval of 0 leaves BannerView
        // with no timer.
        val isMultiple = data != null && data.size > 1
        bannerView.setAutoScroll(if (isMultiple) 4000 else 0)
        // setLoop runs before createDefaultIndicator because createIndicator captures the
        // adapter's item count, copy pages included, at the moment it is called.
        bannerView.setLoop(isMultiple)
        if (isMultiple) {
            bannerView.createDefaultIndicator(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, DensityUtils.dpToPx(6f))
        } else {
            bannerView.removeIndicator()
        }
        val newVisible = data != null && !data.isEmpty()
        setVisible(newVisible)
        // The host sub-adapter, if one has been obtained, is refreshed from the root view's
        // message queue rather than inline.
        subAdapter?.let {
            rootView.post { it.notifyDataSetChanged() }
        }
    }

    fun updateCorner(hasCorner: Boolean) {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (hasCorner) cornerHeight else normalHeight)
        bannerAdapter.setCornerEnabled(hasCorner)
    }

    private class BannerAdapter(context: Context, layoutHelper: LayoutHelper? = null) : BaseSubAdapter<AdBanner>(context, layoutHelper) {

        /**
         * Read only in onCreateViewHolder, so radius and margins are fixed when a holder is
         * created; binding leaves them unchanged.
         */
        private var cornerEnabled: Boolean = true

        fun setCornerEnabled(enabled: Boolean) {
            cornerEnabled = enabled
            notifyDataSetChanged()
        }

        /**
         * Every banner page shares one view type, so all holders come from the same item layout.
         */
        override fun getItemViewType(position: Int): Int = 3

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders that are not ViewBindingViewHolder are skipped without binding.
            val binding = (holder as? ViewBindingViewHolder<*>)?.binding as BannerViewItemBinding? ?: return
            val data = this.data[position]
            binding.itemImage.also {
                it.scaleType = ImageView.ScaleType.CENTER_CROP
                val w = ScreenUtils.getScreenWidth(context)
                // The image URL is sized to the full screen width, not the page width, so the same
                // size is requested whatever the margins.
                val imageUrl = ImageUrls.buildSizedUrl(data.image, w, 0, 3)
                it.loadImage(imageUrl)
                it.setOnClickListener {
                    // position here is the real position, because BannerView's loop wrapper
                    // translates virtual positions before binding.
                    onItemClickListener?.onSubItemClick(position, data)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = BannerViewItemBinding.inflate(LayoutInflater.from(context), parent, false)
            binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (!cornerEnabled) { // no corner
                // Without corners the image loses its rounded radius and side margins so it spans
                // edge to edge, matching normalHeight, which uses the full width.
                binding.itemImage.setRadius(0f)
                (binding.itemImage.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.leftMargin = 0
                    it.rightMargin = 0
                }
            }
            return ViewBindingViewHolder<BannerViewItemBinding>(binding)
        }
    }

    /**
     * Pairs the section's root view with the section itself so a RecyclerView holder can reach it.
     */
    class BannerViewHolder(itemView: View, val adapterView: BannerAdapterView) : RecyclerView.ViewHolder(itemView)

    companion object {

        /**
         * Key passed to obtainSubAdapter for this section's sub-adapter.
         */
        private const val VIEW_TYPE_BANNER = 2

        // banner height as a fixed fraction of the available width
        private val cornerHeight = UiUtils.toPx((App.screenWidth - DensityUtils.dpToPx(30f)) * (10f / 20f / 1.44f))
        /**
         * Like cornerHeight above, this is 10/20/1.44 ≈ 0.347 of the width, but without the 30dp
         * inset. For example, a width of 1080 gives 375 before UiUtils.toPx, while cornerHeight
         * with a 90 px inset gives 990 × 0.347 ≈ 343.75.
         */
        private val normalHeight = UiUtils.toPx(App.screenWidth * (10f / 20f / 1.44f))

        @JvmStatic
        fun create(context: Context, parent: ViewGroup?): BannerViewHolder {
            // Builds the section and wraps its root view, so an ordinary RecyclerView adapter can
            // host it.
            val adapterView = BannerAdapterView(context, parent)
            return BannerViewHolder(adapterView.rootView, adapterView)
        }
    }
}
