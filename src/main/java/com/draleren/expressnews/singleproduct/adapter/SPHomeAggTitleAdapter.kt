/*
 * Renders one header row for a home module and picks its title text and click target from the
 * module's type string. bindGradGood must be called before the row is bound, because
 * onBindViewHolder reads the lateinit module. A null type, or any type other than the six handled
 * strings, leaves the row unbound. Content aggregations open SPContentListActivity, and hot store,
 * brand, category and tag groups open BrandStoreCategoryListActivity. Each click first reports an
 * analytics event, then notifies the optional listener with a 1-based position, then starts the
 * activity.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.discover.HomeModule
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.BrandStoreCategoryListActivity
import com.draleren.expressnews.singleproduct.SPContentListActivity
import com.alibaba.android.vlayout.layout.SingleLayoutHelper

class SPHomeAggTitleAdapter(
    context: Context
) : BaseSubAdapter<HomeModule>(context, SingleLayoutHelper()) {


    private var clickListener: SpItemActionListener? = null

    /**
     * Optional. When it is null, clicks still report analytics and navigate; only the callback is
     * skipped.
     */
    var onClickEventListener: SpItemActionListener?
        get() = clickListener
        set(value) {
            clickListener = value
        }

    /**
     * Set only by bindGradGood. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var gradGood: HomeModule

    inner class SPAggTitleViewHolder(val binding: ItemSpRecycleAndMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Done once per holder. It hides the inner list, the view-all link and the more footer, so
         * only the title area and the divider stay visible.
         */
        init {
            // The cast requires the divider's parent to be a LinearLayout; any other parent throws
            // ClassCastException here.
            binding.divider.run {
                (layoutParams as LinearLayout.LayoutParams)
                    .apply {
                        // LayoutParams height is in pixels, so the divider is one pixel tall on
                        // every screen density.
                        height = 1
                    }
            }

            binding.detailLayout.viewAllRelatePost.visibility =
                View.GONE

            binding.recyclerView.visibility =
                View.GONE

            binding.moreLayout.root.visibility =
                View.GONE
        }
    }

    /**
     * Every click in this adapter shares the event name and page label; only clickId changes.
     */
    private fun reportClick(clickId: String) {
        AnalyticsTracker.trackEvent(
            "dm-sp-click",
            clickId,
            "sphome"
        )
    }

    fun bindGradGood(gradGood: HomeModule) {
        this.gradGood = gradGood
    }

    private fun bindContentAgg(
        holder: SPAggTitleViewHolder,
        type: String,
        position: Int
    ) {
        holder.binding.run {

            // From onBindViewHolder this receives only "contentPostAgg" or "contentAgg". Anything
            // other than the first string reads contentAgg.
            val contentPostAgg = if (type == "contentPostAgg") gradGood.contentPostAgg else gradGood.contentAgg

            // When the chosen aggregation is null, the title and click listener are left as they
            // were.
            contentPostAgg?.let { contentPostAgg ->
                holder.binding.detailLayout.txtTitle.text = contentPostAgg.title

                holder.binding.detailLayout.root.setThrottledClickListener {

                    reportClick("click-dm-sphome-today-aggregatesp-more")

                    // The zero-based position becomes 1-based, so position 0 is reported as 1.
                    onClickEventListener?.onClickEvent(
                        "",
                        "title",
                        contentPostAgg.title,
                        position + 1
                    )

                    val intent = Intent(context, SPContentListActivity::class.java).apply {
                        putExtra("aggId", contentPostAgg.id)
                    }

                    context.startActivity(intent)
                }
            }
        }
    }

    private fun bindHotSection(
        holder: SPAggTitleViewHolder,
        type: String?,
        position: Int
    ) {
        holder.binding.run {
            // From onBindViewHolder the else branch is reached only for "tagAgg".
            val tagGroup =
                when(type) {
                    "hotStore" -> gradGood.hotStore
                    "hotBrand" -> gradGood.hotBrand
                    "hotCategory" -> gradGood.hotCategory
                    else -> gradGood.tagAgg
                }

            tagGroup?.let { tagGroup ->
                holder.binding.detailLayout.txtTitle.text = tagGroup.title

                // The subtitle is hidden first and shown only when it is non-empty, so a rebound
                // holder does not keep an earlier group's subtitle.
                holder.binding.detailLayout.txtSubTitle.visibility = View.GONE
                if (!tagGroup.subTitle.isNullOrEmpty()) {
                    holder.binding.detailLayout.txtSubTitle.visibility = View.VISIBLE
                    holder.binding.detailLayout.txtSubTitle.text = tagGroup.subTitle
                }

                holder.binding.detailLayout.root.setThrottledClickListener {

                    reportClick("click-dm-sphome-today-hashtag-more")

                    onClickEventListener?.onClickEvent(
                        "",
                        "title",
                        tagGroup.title,
                        position + 1
                    )

                    val intent = Intent(context, BrandStoreCategoryListActivity::class.java).apply {
                        // The id is sent in its string form under the same "aggId" key that the
                        // content branch uses.
                        putExtra("aggId", tagGroup.id.toString())
                        putExtra("title", tagGroup.title)
                        putExtra("subTitle", tagGroup.subTitle)
                        // Passes which of the four group types was tapped to the shared list
                        // screen.
                        putExtra("type", type)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null type, or a type not listed below, binds nothing.
        gradGood.type?.let { type ->
            when (type) {
                "contentPostAgg", "contentAgg" -> {
                    // The cast holds because onCreateViewHolder only ever builds
                    // SPAggTitleViewHolder.
                    bindContentAgg(holder as SPAggTitleViewHolder, type, position)
                }

                "hotCategory", "tagAgg", "hotBrand", "hotStore" -> {
                    bindHotSection(holder as SPAggTitleViewHolder, type, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpRecycleAndMoreBinding.inflate(LayoutInflater.from(context), parent, false)
        return SPAggTitleViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Always exactly one header row, whether or not the module's group is present.
        return 1
    }

}
