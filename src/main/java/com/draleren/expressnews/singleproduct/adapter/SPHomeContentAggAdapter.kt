/*
 * Shows one module's aggregated products as a two-column grid inside a single row. bindGradGood
 * stores the module, restarts a timer that adds one to tickCount each second, and refreshes the
 * row. Each bind then builds a fresh child adapter for the inner grid, chosen by the module's
 * type, and the non-"contentPostAgg" adapter also receives the tick count. Clicks report an
 * analytics event, and in that branch open the product detail through DeepLinkRouter with tracking
 * extras. Recycling the row clears the inner adapter, and detaching from the parent list cancels
 * the timer.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinkRouter
import app.discover.HomeModule
import app.discover.SearchAggregate
import app.discover.SpItem
import app.feed.SpContentAggHImpression
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import java.util.ArrayList

 class SPHomeContentAggAdapter(
    context: Context
) : BaseSubAdapter<HomeModule>(context, SingleLayoutHelper()) {

    /**
     * Must be set before holders are created, because the view holder attaches it to the grid only
     * in its init block.
     */
    private var impressionTracker: SpContentAggHImpression? = null
    private lateinit var gradGood: HomeModule
    // Seconds elapsed since the data was last bound
    private var tickCount = 0
    /**
     * Replaced on every bindGradGood, so only the latest timer is referenced.
     */
    private var countDownTimer: CountDownTimer? = null
    fun getImpressionTracker(): SpContentAggHImpression? {
        return impressionTracker
    }
    fun setImpressionTracker(tracker: SpContentAggHImpression?) {
        this.impressionTracker = tracker
    }
    inner class SPAggContentViewHolder(val binding: ItemSpRecycleAndMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The divider, title area and more footer are hidden, so only the grid shows.
            binding.divider.visibility = View.GONE
            binding.detailLayout.root.visibility = View.GONE

            binding.recyclerView.run {
                // The decoration below is built with the same span count, 2, that this layout
                // manager uses, so both agree on two columns.
                layoutManager = GridLayoutManager(
                    this@SPHomeContentAggAdapter.context,
                    2
                )
                // 10 dp is converted to pixels for the current screen density before it is used as
                // grid spacing.
                val dp = this@SPHomeContentAggAdapter.context.dpToPx(
                    10
                )
                val spacingItemDecoration =
                    GridSpacingItemDecoration(
                        2,
                        dp,
                        true
                    )
                spacingItemDecoration.setEdgeSpacingEnabled(true)
                addItemDecoration(
                    spacingItemDecoration
                )

               // Does nothing when no tracker was set before this holder was created.
               impressionTracker?.attachRecyclerView(this)
            }
            binding.moreLayout.root.visibility = View.GONE
        }
    }

    private fun bindAggContent(
        holder: SPAggContentViewHolder
    ) {
        holder.binding.run {

            val type = gradGood.type
            // Any type other than "contentPostAgg" reads contentAgg.
            val contentPostAgg = if (type == "contentPostAgg") gradGood.contentPostAgg else gradGood.contentAgg

            contentPostAgg?.let { contentPostAgg ->
                if (type == "contentPostAgg") {
                    // A new child adapter is built on every bind. "contentPostAgg" uses
                    // PribeNexSpItemAdapter and the other types use SingleProductListAdapter.
                    val adapter = PribeNexSpItemAdapter()
                    recyclerView.adapter = adapter

                    // Uses the same "sphome" source and aggregation title as the extras in
                    // openSingleProduct.
                    adapter.setRip("sphome")
                    adapter.setRipValue(contentPostAgg.title)
                    adapter.setFromPage("sphome")

                    adapter.replaceData(contentPostAgg.spList)

                    adapter.trackerListener = listener.OnItemClickListener {
                        reportClick("click-dm-sphome-today-aggregatesp")
                    }
                } else {
                    val adapter =
                        SingleProductListAdapter(
                            context,
                            null
                        )
                    recyclerView.adapter = adapter

                    adapter.viewStyle = 2

                    adapter.setAggregateInfo(contentPostAgg.aggregateInfo)

                    // The list is copied into a new ArrayList. tickCount passes the seconds
                    // counted since the last bindGradGood: a scroll rebind 30 s later passes 30,
                    // while a bind right after bindGradGood passes 0.
                    adapter.setItems(ArrayList(contentPostAgg.spList), true, tickCount)

                    adapter.setTrackerListener {
                        reportClick("click-dm-sphome-today-aggregatesp")
                    }

                    // obj is cast to SpItem. The zero-based position is made 1-based in
                    // openSingleProduct.
                    adapter.setOnItemClickListener { position, obj ->
                        openSingleProduct(obj as SpItem, position, contentPostAgg)
                    }
                }
            }
        }
    }

    private fun reportClick(clickId: String) {
        AnalyticsTracker.trackEvent(
            "dm-sp-click",
            clickId,
            "sphome"
        )
    }

    /**
     * Builds tracking extras, then opens the detail screen by spId. For example, grid position 2
     * is sent as rip_position "3".
     */
    private fun openSingleProduct(item: SpItem, position: Int, agg: SearchAggregate) {
        val bundle = Bundle().apply {
            putString("rip", "sphome")
            putString("rip_value", agg.title)
            putString("fromPage", "sphome")
            putString("aggInfo", agg.aggregateInfo)
            putString("rip_position", (position + 1).toString())
        }
        DeepLinkRouter.openSpDetailWithBundle(context, item.spId, bundle)
    }

    fun bindGradGood(gradGood: HomeModule) {
        this.gradGood = gradGood
        // The counter restarts at zero for the new module.
        tickCount = 0
        // The previous timer is cancelled before a new one starts, so two timers never increment
        // tickCount together.
        countDownTimer?.run {
            onFinish()
            cancel()
        }
        // Runs for one year in milliseconds (31,536,000,000) and ticks every 1000 ms. The L suffix
        // keeps the product in Long, because it exceeds Int's maximum of 2,147,483,647.
        countDownTimer = object : CountDownTimer(365 * 24 * 60 * 60 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tickCount++

            }

            override fun onFinish() {

            }
        }

        countDownTimer?.start()
        // Rebinds the row, so the grid picks up the new module and the reset tickCount.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds SPAggContentViewHolder.
        bindAggContent(holder as SPAggContentViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpRecycleAndMoreBinding
            .inflate(LayoutInflater.from(context), parent, false)
        return SPAggContentViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return 1
    }

    // The row's own list lets go of its product adapter, which stops that adapter's timer. The next
    // bind sets a new adapter.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as SPAggContentViewHolder).binding.recyclerView.adapter = null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Only cancels the timer, so tickCount stops growing. A new timer starts on the next
        // bindGradGood.
        countDownTimer?.cancel()
    }

}
