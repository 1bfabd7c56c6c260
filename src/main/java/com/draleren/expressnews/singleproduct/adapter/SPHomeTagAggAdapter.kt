/*
 * Renders one home module as a two-column grid of tags inside a single section. setHomeData must
 * be called before the first bind, because binding reads the lateinit module, and reading it unset
 * throws UninitializedPropertyAccessException. The module's type selects which tag group to show,
 * and each bind installs a fresh BrandStoreTagAdapter for that group. A tag click logs analytics,
 * reports the tag to the listener and opens BrandStoreCategoryDetailActivity with the tag's name,
 * id and type. The holder's one-time setup fixes the grid layout and hides the divider, "more" and
 * header views.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.HomeModule
import app.discover.TagGroup
import app.feed.SpHomeImpression
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.singleproduct.BrandStoreCategoryDetailActivity
import listener.ItemClickListener

class SPHomeTagAggAdapter(
    context: Context
) : BaseSubAdapter<HomeModule>(context, SingleLayoutHelper()) {

    var impression: SpHomeImpression? = null
    private var clickListener: SpItemActionListener? = null

    /**
     * Replaced by setHomeData, which also refreshes the section so the new tag group is rebound.
     */
    private lateinit var mGradGood: HomeModule

    fun setHomeData(gradGood: HomeModule) {
        this.mGradGood = gradGood
        notifyDataSetChanged()
    }

    fun setOnClickEventListener(listener: SpItemActionListener?) {
        clickListener = listener
    }

    /**
     * Always one row; the tags are laid out by the inner grid, not by this adapter.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindAggContent(holder as SPAggContentViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpRecycleAndMoreBinding.inflate(LayoutInflater.from(context), parent, false)
        return SPAggContentViewHolder(binding)
    }

    private fun bindAggContent(holder: SPAggContentViewHolder) {
        val binding = holder.binding

        // Unmatched types, including a null type, fall back to tagAgg.
        val brandStoreTag: TagGroup? = when (mGradGood.type) {
            "hotCategory" -> mGradGood.hotCategory
            "hotBrand" -> mGradGood.hotBrand
            "hotStore" -> mGradGood.hotStore
            else -> mGradGood.tagAgg
        }

        // A missing group leaves the grid with whatever adapter it already held.
        if (brandStoreTag == null) return

        val recyclerView = binding.recyclerView
        // A new adapter is built on every bind, so the click lambda always captures the current
        // group.
        val adapter = BrandStoreTagAdapter(brandStoreTag.tags)
        adapter.itemClickListener = ItemClickListener { position, o ->
            onTagClicked(brandStoreTag, position, o)
        }
        recyclerView.adapter = adapter
    }

    private fun onTagClicked(brandStoreTag: TagGroup, position: Int, o: Any) {
        trackClick("click-dm-sphome-today-hashtag")
        // The cast throws ClassCastException if the tag adapter ever reports anything other than a
        // TagItem.
        val tag = o as TagGroup.TagItem
        // Position is made 1-based for the listener, so the first tag is reported as 1.
        clickListener?.onClickEvent(tag.resId, tag.resType, brandStoreTag.title, position + 1)
        val intent = Intent(context, BrandStoreCategoryDetailActivity::class.java)
        intent.putExtra("name", tag.resName)
        intent.putExtra("ids", tag.resId)
        intent.putExtra("type", tag.resType)
        context.startActivity(intent)
    }

    private fun trackClick(label: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", label, "sphome")
    }

    inner class SPAggContentViewHolder(
        val binding: ItemSpRecycleAndMoreBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.divider.visibility = View.GONE
            binding.layoutMore.root.visibility = View.GONE

            // Set up the GridLayoutManager for the recyclerView with 2 columns
            binding.recyclerView.apply {
                // Two columns, so six tags fill three rows.
                layoutManager = GridLayoutManager(context, 2)

                val spacing = context.dpToPx(10)
                // The column count given here must match the GridLayoutManager's two columns for
                // the spacing to line up.
                val itemDecoration = GridSpacingItemDecoration(2, spacing, true)
                itemDecoration.setEdgeSpacingEnabled(true)
                addItemDecoration(itemDecoration)

                // Attach impression tracking if impression object is available
                val imp = impression
                // Impression is read only when the holder is created, so it must be assigned
                // before the section first inflates.
                if (imp != null) {
                    imp.attachRecyclerView(this)
                }
            }

            // Hide the aggregation header view
            binding.layoutHeader.root.visibility = View.GONE
        }
    }
}
