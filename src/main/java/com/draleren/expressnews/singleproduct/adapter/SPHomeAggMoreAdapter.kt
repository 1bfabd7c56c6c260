/*
 * Shows a single "more" footer for one home-page module, labelled with the module's item count,
 * that opens the matching full list when tapped. setGradGood stores the module and refreshes the
 * view. It has to run before the first bind, because the lateinit field is read there and would
 * throw if unset. onBindViewHolder chooses a binder from the module's type string: brand, store,
 * category and tag groups open BrandStoreCategoryListActivity, while content aggregations open
 * SPContentListActivity. Each tap is logged through AnalyticsTracker and reported to the optional
 * SpItemActionListener before the activity starts.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.BrandStoreCategoryListActivity
import com.draleren.expressnews.singleproduct.SPContentListActivity
import app.discover.HomeModule
class SPHomeAggMoreAdapter(context: Context) : BaseSubAdapter<HomeModule>(context, SingleLayoutHelper()) {

    private lateinit var mGradGood: HomeModule

    fun setGradGood(gradGood: HomeModule) {
        this.mGradGood = gradGood
        notifyDataSetChanged()
    }

    private fun trackSpClick(contentType: String?)
    {
            // Every click in this adapter is logged under the same event name and the sphome
            // source; only the label changes.
            AnalyticsTracker.trackEvent("dm-sp-click",contentType, "sphome")
    }
    private var clickEventListener: SpItemActionListener? = null

    fun setOnClickEventListener(listener: SpItemActionListener?) {
        this.clickEventListener = listener
    }

    fun getOnClickEventListener(): SpItemActionListener? {
        return clickEventListener
    }


    inner class SPAggMoreViewHolder(
        private val binding: ItemSpRecycleAndMoreBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Hides every part of the shared layout except layoutMore, so the row shows only the more
         * button.
         */
        init {
            binding.titleText.visibility = View.GONE
            binding.headerLayout.root.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
        }

        fun getBinding(): ItemSpRecycleAndMoreBinding {
            return binding
        }
    }

    /**
     * Always exactly one row, whether or not a module has been set.
     */
    override fun getItemCount(): Int = 1
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemSpRecycleAndMoreBinding.inflate(LayoutInflater.from(context), parent, false)
        return SPAggMoreViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val gradGood = mGradGood
        // A module with no type, or with a type not listed below, gets no text from this adapter
        // and no click handler.
        val type = gradGood.type ?: return
        when (type) {
            "hotCategory", "tagAgg", "hotBrand", "hotStore" -> {
                bindTagAgg(holder as SPAggMoreViewHolder, type, position)
            }
            "contentPostAgg", "contentAgg" -> {
                bindContentAgg(holder as SPAggMoreViewHolder, type, position)
            }
        }
    }

    private fun bindContentAgg(holder: SPAggMoreViewHolder, type: String, position: Int) {
        val binding = holder.getBinding()
        val gradGood = mGradGood

        // contentPostAgg reads the post aggregation, and any other type reaching here can only be
        // contentAgg; a missing aggregation skips binding.
        val searchAgg = if (type == "contentPostAgg") {
            gradGood.contentPostAgg
        } else {
            gradGood.contentAgg
        } ?: return

        binding.layoutMore.apply {
            // A count of 0 shows the plain more label; a count of 12 fills txt_more_num with 12.
            if (searchAgg.spCount == 0) {
                txtAll.text = context.resources.getString(R.string.more)
            } else {
                txtAll.text = context.resources.getString(R.string.txt_more_num, searchAgg.spCount)
            }
            root.setThrottledClickListener {
                trackSpClick("click-dm-sphome-today-aggregatesp-more")
                // The listener receives a one-based position, position + 1.
                clickEventListener?.onClickEvent(
                    "",
                    "more",
                    searchAgg.title,
                    position + 1
                )

                val intent = Intent(
                    context,
                    SPContentListActivity::class.java
                )
                // Only the aggregation id is passed on, under aggId.
                intent.putExtra("aggId", searchAgg.id)
                context.startActivity(intent)
            }
        }
    }

    private fun bindTagAgg(holder: SPAggMoreViewHolder, type: String?, position: Int) {
        val binding = holder.getBinding()
        val gradGood = mGradGood

        // Any type other than the three named here reads tagAgg; from onBindViewHolder that can
        // only be tagAgg itself.
        val tagGroup = when (type) {
            "hotBrand" -> gradGood.hotBrand
            "hotStore" -> gradGood.hotStore
            "hotCategory" -> gradGood.hotCategory
            else -> gradGood.tagAgg
        } ?: return

        binding.layoutMore.apply {
            if (tagGroup.tagTotal == 0) {
                txtAll.text = context.resources.getString(R.string.more)
            } else {
                txtAll.text = context.resources.getString(R.string.txt_more_num, tagGroup.tagTotal)
            }
            root.setThrottledClickListener {
                trackSpClick("click-dm-sphome-today-hashtag-more")
                clickEventListener?.onClickEvent(
                    "",
                    "more",
                    tagGroup.title,
                    position + 1
                )
                val intent = Intent(
                    context,
                    BrandStoreCategoryListActivity::class.java
                )
                // The id is sent as a string, together with the title, the subTitle and the raw
                // type string.
                intent.putExtra("aggId", tagGroup.id.toString())
                intent.putExtra("title", tagGroup.title)
                intent.putExtra("subTitle", tagGroup.subTitle)
                intent.putExtra("type", type)
                context.startActivity(intent)
            }
        }
    }
}
