/*
 * Binds each hot brand-store category row: its name, a product-count line, a rank badge for the
 * first ten positions and a nested horizontal product list. Each bind builds a new
 * HorizontalSPsAdapter and attaches it to the row's inner RecyclerView. Tapping the row or the
 * nested list's "more" item goes through openDetail, which logs a click and starts
 * BrandStoreCategoryDetailActivity with the item's name, ids and type. Product taps in the nested
 * list only log an event here.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemHotBrandStoreCategoryBinding
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.singleproduct.BrandStoreCategoryDetailActivity
import app.discover.TagGroup

class BrandStoreCategoryListAdapter(dataList: List<TagGroup.TagItem>? = null) :
    BaseQuickAdapter<TagGroup.TagItem, DataBindingViewHolder>(
        R.layout.item_hot_brand_store_category,
        dataList
    ) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: DataBindingViewHolder, item: TagGroup.TagItem?) {
        item?.let {
            // Without a binding of the expected type the row is left unbound.
            val binding = holder.binding as ItemHotBrandStoreCategoryBinding? ?: return

            binding.tvName.text = item.resName
            // An empty or zero spClickCount picks hot_sp_num2 with spCount alone; otherwise
            // hot_sp_num gets both counts. For example, spClickCount "0" uses the one-argument
            // format and "5" uses the two-argument one.
            val textNum =
                if (item.spClickCount.isNullOrEmpty() || item.spClickCount.toInt() == 0) String.format(
                    mContext.resources.getText(R.string.hot_sp_num2).toString(),
                    item.spCount
                )
                else String.format(
                    mContext.resources.getText(R.string.hot_sp_num).toString(),
                    item.spCount, item.spClickCount
                )
            binding.tvSpNum.text = textNum

            // Only the first ten positions show a rank number
            val rankNumberTv = binding.tvRank
            // Position 0 shows "1" and position 9 shows "10"; position 10 onward hides the badge.
            // Visibility is set in both branches because rows are recycled and may carry a
            // previous state.
            if (holder.bindingAdapterPosition > 9) {
                rankNumberTv.visibility = View.GONE
            } else {
                rankNumberTv.visibility = View.VISIBLE
                rankNumberTv.text = (holder.bindingAdapterPosition + 1).toString()
            }

            binding.llHot.setThrottledClickListener {
                openDetail(item)
            }

            // Both listener callbacks capture this bind's item, so a detail opened from the nested
            // list matches the row.
            val adapter = HorizontalSPsAdapter(mContext).apply {
                type = "type_hot_bsc"
                setRipParams("sphashtagtopicdetail", "hashtagsp")
                setOnItemMoreListener(object : HorizontalSPsAdapter.ItemMoreListener {
                    override fun onMoreClick(type: String?) {
                        openDetail(item)
                    }

                    override fun onProductClick(from: String?, id: String?, pos: Int) {
                        trackClick("click-dm-hashtagtopicdetail-spdetail")
                    }
                })
            }

            binding.scrollHost.setDefaultOrientation(RecyclerView.HORIZONTAL)

            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(this@BrandStoreCategoryListAdapter.mContext).apply {
                    orientation = RecyclerView.HORIZONTAL
                }
                // A recycled inner RecyclerView keeps its decorations, so without this check every
                // rebind would add another 10dp spacer.
                if (itemDecorationCount == 0) {
                    addItemDecoration(CustomItemDecoration(viewDpToPx(10)))
                }
                this.adapter = adapter
            }
            // When spList is null, the new adapter receives no products.
            item.spList?.toList()?.let { adapter.setProducts(it) }
        }
    }

    private fun openDetail(bean: TagGroup.TagItem) {
        trackClick("click-dm-sphome-today-hashtag")
        val intent = Intent(mContext, BrandStoreCategoryDetailActivity::class.java)
        intent.putExtra("name", bean.resName)
        intent.putExtra("ids", bean.resId)
        intent.putExtra("type", bean.resType)
        mContext.startActivity(intent)
    }

    /**
     * The category and page arguments are fixed; only the event name varies between callers.
     */
    private fun trackClick(event: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", event, "sphome")
    }
}
