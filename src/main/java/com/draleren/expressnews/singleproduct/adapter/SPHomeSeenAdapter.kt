/*
 * Shows the user's viewed products as a single home-page section that disappears when there is
 * nothing to show. setItems replaces the backing list and refreshes, and the item count is one
 * only while that list has entries. Binding fills a fixed header, hands the whole list to the
 * nested horizontal product adapter and attaches impression tracking. Clicks on the title or its
 * "more" control go to the listener, log analytics and open SPTagActivity.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discover.SpItem
import app.feed.SpHorizonalImpression
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.SPTagActivity

class SPHomeSeenAdapter(
    context: Context
) : BaseSubAdapter<SpItem>(context, SingleLayoutHelper()) {

    var impression: SpHorizonalImpression? = null
    var onClickEventListener: SpItemActionListener? = null

    /**
     * Owned copy of the caller's list, so later changes to the caller's list do not reach the
     * section until setItems is called again.
     */
    private val seenList: MutableList<SpItem> = mutableListOf()

    /**
     * A null or empty argument leaves the list cleared, which drops the count to zero and hides
     * the section.
     */
    fun setItems(list: List<SpItem>?) {
        seenList.clear()
        if (!list.isNullOrEmpty()) {
            seenList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * The whole list renders inside one row, so the count is 0 or 1, never the list size.
     */
    override fun getItemCount(): Int = if (seenList.isNotEmpty()) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSeenItem(holder as SpDetailItemViewHolderKt, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(context), parent, false)
        return SpDetailItemViewHolderKt(binding, context, "type_seen")
    }

    private fun bindSeenItem(holder: SpDetailItemViewHolderKt, position: Int) {
        val binding = holder.binding

        binding.layoutTitle.txtTitle.text = "我看过的"
        binding.layoutTitle.viewAllRelatePost.setThrottledClickListener {
            // With one row, position is 0 here, so the listener always receives slot 1.
            onClickEventListener?.onClickEvent("", "title", "我看过的", position + 1)
            openMore()
        }

        impression?.attachRecyclerView(binding.recyclerView)

        // The `as` cast throws ClassCastException unless the holder's recycler view already
        // carries a HorizontalSPsAdapter.
        val abstractAdapter = binding.recyclerView.adapter as HorizontalSPsAdapter
        abstractAdapter.fromPage = "sphome"
        abstractAdapter.setRipParams("sphome", "我看过的")
        abstractAdapter.type = "type_seen"
        abstractAdapter.setProducts(seenList)
        // A new listener replaces the previous one on every bind, so it always captures the
        // current position.
        abstractAdapter.setOnItemMoreListener(object : HorizontalSPsAdapter.ItemMoreListener {
            override fun onMoreClick(type: String?) {
                onClickEventListener?.onClickEvent("", "more", "我看过的", position + 1)
                openMore()
            }

            // This position parameter shadows the outer row position and is not used.
            override fun onProductClick(type: String?, name: String?, position: Int) {
                if (type == "type_seen") {
                    trackClick("click-dm-sphome-today-viewedsp-spdetail")
                }
            }
        })
    }

    private fun openMore() {
        val intent = Intent(context, SPTagActivity::class.java)
        trackClick("click-dm-sphome-today-viewedsp-more")
        // SPTagActivity reads these extras to choose the "Seen" category and its title.
        intent.putExtra("mCategoryId", "Seen")
        intent.putExtra("name", "我看过的")
        context.startActivity(intent)
    }

    private fun trackClick(label: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", label, "sphome")
    }
}
