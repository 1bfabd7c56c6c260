/*
 * Shows shopping guide groups, each as a title bar above a horizontal product strip. The strip is
 * driven by a nested HorizontalSPsAdapter, which binding reaches by casting recyclerView.adapter,
 * so SpDetailItemViewHolderKt must have installed it. Title clicks and the strip's "more" action
 * both log an analytics id and then open BrandStoreCategoryDetailActivity through
 * openBrandStoreCategory. Product clicks are only logged here.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.BrandStoreCategoryDetailActivity
import app.discover.ShoppingGuideGroup

class ThirdCategorySpsAdapter(context: Context, layoutHelper: LayoutHelper) : BaseSubAdapter<ShoppingGuideGroup>(context, layoutHelper) {

    private fun trackCategoryClick(id: String) {
        // Every event here uses the spcategory page; only the id differs.
        AnalyticsTracker.trackEvent("dm-sp-click", id, "spcategory")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry returns early, leaving a recycled row's old title, listener and products in
        // place.
        val item = data[position] ?: return
        val binding = (holder as SpDetailItemViewHolderKt).binding

        val titleRoot = binding.layoutTitle.root
        // The listener captures this item, so each rebind points it at the current group.
        titleRoot.setThrottledClickListener {
            trackCategoryClick("click-dm-sphome-category-hashtag")
            openBrandStoreCategory(item)
        }
        if (item.title.isNotEmptyString()) {
            binding.layoutTitle.txtTitle.text = item.title
        } else {
            // Clears the text so a recycled row does not keep the previous group's title.
            binding.layoutTitle.txtTitle.text = ""
        }

        val pribeNexAdapter = binding.recyclerView.adapter as HorizontalSPsAdapter
        // Configures the nested adapter again on every bind, because one holder serves many
        // groups.
        pribeNexAdapter.type = "type_third"
        pribeNexAdapter.setRipParams("spcategory", "hashtagsp")
        // Reads the same entry as item. toList hands the nested adapter a new list built from
        // spList.
        pribeNexAdapter.setProducts(data[position].spList.toList())
        pribeNexAdapter.setOnItemMoreListener(object : HorizontalSPsAdapter.ItemMoreListener {
            override fun onMoreClick(type: String?) {
                trackCategoryClick("click-dm-sphome-category-hashtagsp-more")
                openBrandStoreCategory(item)
            }

            // Only logs the click here; type, id and position are not used.
            override fun onProductClick(type: String?, id: String?, position: Int) {
                trackCategoryClick("click-dm-sphome-category-hashtagsp-spdetail")
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(context), parent, false)
        return SpDetailItemViewHolderKt(binding, context, "type_third")
    }

    /**
     * Extras: name is the group title, ids is the group id and type is always "category".
     */
    private fun openBrandStoreCategory(item: ShoppingGuideGroup) {
        val intent = Intent(context, BrandStoreCategoryDetailActivity::class.java)
        intent.putExtra("name", item.title)
        intent.putExtra("ids", item.id)
        intent.putExtra("type", "category")
        context.startActivity(intent)
    }
}
