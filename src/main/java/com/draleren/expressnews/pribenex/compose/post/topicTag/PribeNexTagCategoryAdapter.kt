/*
 * Shows a list of TopicTag titles, one clickable text view per row, and marks as selected the row
 * whose tag equals the selected one. Clicks go to the listener as the row position only. The
 * caller decides what to select and then calls setSelectedCategory, which redraws every row.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSubcategoryBinding
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import listener.OnItemClickListener
import topic.TopicTag

class PribeNexTagCategoryAdapter(
    private val context: Context, private val categories: List<TopicTag>) :
    RecyclerView.Adapter<ViewBindingViewHolder<ItemSubcategoryBinding>>() {

    /**
     * Null until setSelectedCategory is first called, so no row shows as selected before then.
     */
    private var selectedCategory: TopicTag? = null
    private var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ItemSubcategoryBinding> {
        val binding = ItemSubcategoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewBindingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ItemSubcategoryBinding>, position: Int) {
        val category = categories[position]
        // Uses ==, so TopicTag's equals decides the highlight, while setSelectedCategory checks
        // identity; an equal but distinct instance still causes a full redraw.
        holder.binding.text.setSelected(selectedCategory == category)

        val text = category.title
        holder.binding.text.setText(text)

        // Reports the position captured at bind time; with no listener set, the click does
        // nothing.
        holder.binding.text.setOnClickListener(View.OnClickListener { view ->
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(position)
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    // Compares by identity; only refreshes when a different instance is selected
    fun setSelectedCategory(category: TopicTag) {
        if (selectedCategory !== category) {
            selectedCategory = category
            notifyDataSetChanged()
        }
    }
}
