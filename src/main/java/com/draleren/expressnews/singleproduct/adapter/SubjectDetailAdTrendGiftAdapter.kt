/*
 * Shows a titled row that scrolls its AdBanner cards horizontally, as one section of a vlayout
 * list. The outer adapter has at most one row. Each holder builds its inner RecyclerView and
 * adapter once in init, and each bind only refreshes the title and hands the whole banner list to
 * the inner adapter.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import banner.AdBanner
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.kotlin.utils.viewDpToPx
class SubjectDetailAdTrendGiftAdapter(context: Context) :
    BaseSubAdapter<AdBanner?>(context, SingleLayoutHelper()) {


    var title: String? = null

    override fun getItemCount(): Int {
        // Returns 0 when data is null or empty, which hides the section. Otherwise it always
        // returns 1, so 5 banners still make one row.
        return if (data.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates only this holder type.
        holder as SubjectAdTrendGiftViewHolder
        holder.binding.topDivider.visibility = View.GONE
        // A null title shows as empty text.
        holder.binding.layoutTitle.txtTitle.text = title ?: ""
        val adapter =
            holder.binding.recyclerView.adapter as SubjectAdTrendGiftItemAdapter
        // replaceData gives the inner adapter the whole banner list on every bind.
        adapter.replaceData(data)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(context), parent, false)
        return SubjectAdTrendGiftViewHolder(binding)

    }


    inner class SubjectAdTrendGiftViewHolder(val binding: ItemSpDetailProductEachBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per holder. This keeps the layout manager, the 10dp item decoration and the
         * adapter from being added again when the holder is rebound.
         */
        init {
            binding.layoutTitle.viewAllRelatePost.visibility = View.GONE

            //设置相关的布局
            binding.scrollHost.setDefaultOrientation(LinearLayout.HORIZONTAL)
            binding.recyclerView.layoutManager =
                LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }

            val spacing = binding.recyclerView.viewDpToPx(10)
            binding.recyclerView.addItemDecoration(CustomItemDecoration(spacing))

            // The inner adapter starts empty, and onBindViewHolder fills it.
            binding.recyclerView.adapter = SubjectAdTrendGiftItemAdapter()
        }
    }

}
