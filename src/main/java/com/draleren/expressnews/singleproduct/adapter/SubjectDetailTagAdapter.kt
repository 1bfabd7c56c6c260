/*
 * Shows a subject's tags as one single-line tag-cloud row and reports each tag click with its
 * SubjectTag. setTagDatas keeps the SubjectTag list and rebuilds data as their names in the same
 * order, so both lists share indexes. Binding hands the names to the tag cloud. The cloud's click
 * index is then mapped back to a SubjectTag by dispatchTagClick.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SingleProductTagItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import app.discover.SubjectTag
import listener.ItemClickListener

/**
 * Renders all tags as a single one-line tag cloud row. data holds the tag names in the same
 * order as tagDatas.
 */
class SubjectDetailTagAdapter(context: Context) : BaseSubAdapter<String>(context, SingleLayoutHelper()) {

    /**
     * Stays empty until setTagDatas receives a non-empty list.
     */
    private var tagDatas: ArrayList<SubjectTag> = ArrayList()
    /**
     * While null, tag clicks are dropped.
     */
    private var onTagClickListener: ItemClickListener? = null

    /**
     * Can be set before or after binding, because dispatchTagClick reads the field when the click
     * happens.
     */
    fun setOnItemTagClickListener(listener: ItemClickListener?) {
        onTagClickListener = listener
    }

    private fun dispatchTagClick(position: Int) {
        // The tag cloud's index goes straight into tagDatas, which depends on data being built
        // from tagDatas in order.
        onTagClickListener?.onItemClick(position, tagDatas[position])
    }

    fun setTagDatas(datas: ArrayList<SubjectTag>?) {
        // Null or empty input is ignored, so the previous tags stay in place.
        if (datas == null || datas.isEmpty()) return
        val data: ArrayList<SubjectTag> = datas
        // The caller's list is kept by reference, so later changes to it reach tagDatas but not
        // the names in data.
        tagDatas = data
        this.data = ArrayList()
        for (tag in data) {
            this.data.add(tag.tagName)
        }
        notifyDataSetChanged()
    }

    inner class SubjectTagViewHolder(val binding: SingleProductTagItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        /**
         * All tags share one row. Being hidden (a base-class flag) or having no names gives zero
         * rows.
         */
        return if (hidden || data.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tagViewHolder = holder as SubjectTagViewHolder
        val binding = tagViewHolder.binding

        binding.tagCloudView.singleLine(true)
        binding.tagCloudView.setTags(data)
        binding.tagCloudView.setOnTagClickListener { pos ->
            dispatchTagClick(pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SingleProductTagItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return SubjectTagViewHolder(binding)
    }
}
