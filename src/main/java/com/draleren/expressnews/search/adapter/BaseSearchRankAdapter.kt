/*
 * Shows a ranked list that adds one trailing "more" row after a non-empty data list and leaves the
 * ordinary rows to subclasses. getItemCount reserves the extra slot, and getItemViewType marks any
 * position past the data as the more row. onCreateViewHolder and onBindViewHolder then dispatch on
 * that type: data rows go through the abstract createItemViewHolder and bindItemView, while the
 * more row is inflated and bound here. The hasMore flag is only stored and exposed to subclasses,
 * and it does not decide whether the more row appears.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchRankListMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter

abstract class BaseSearchRankAdapter<T> : BaseSubAdapter<T> {

    private var moreClickListener: BaseSubAdapter.OnSubItemClickListener? = null
    /**
     * Only read through isHasMore by subclasses; getItemCount ignores it, so the more row shows
     * whenever there is data.
     */
    private var hasMore = false

    constructor(context: Context?, layoutHelper: LayoutHelper?) : super(context, layoutHelper)

    protected fun isHasMore(): Boolean {
        return hasMore
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun setOnMoreClickListener(listener: BaseSubAdapter.OnSubItemClickListener?) {
        moreClickListener = listener
    }

    override fun getItemCount(): Int {
        // Three items give a count of 4, with the last slot as the more row; an empty list stays
        // at 0, so a lone more row never shows.
        var count = super.getItemCount()
        if (count > 0) {
            count++
        } else {
            count = 0
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // The single extra slot is position data.size; with 3 items, position 3 maps to the more
        // type.
        return if (position < data.size) {
            TYPE_ITEM
        } else {
            TYPE_ITEM_MORE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ITEM -> {
                val item = data[position]
                bindItemView(holder, item, position)
                // The lambda captures the position and item from this bind call.
                holder.itemView.setOnClickListener { v: View? ->
                    if (onItemClickListener != null) {
                        onItemClickListener.onSubItemClick(position, item)
                    }
                }
                // Top, center and bottom backgrounds make the data rows and the more row look like
                // one grouped block.
                if (position == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_search_rank_top)
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_search_rank_center)
                }
            }

            TYPE_ITEM_MORE -> {
                // The more row reports its own position and a null item to the listener.
                holder.itemView.setOnClickListener { v: View? ->
                    moreClickListener?.onSubItemClick(position, null)
                }
                holder.itemView.setBackgroundResource(R.drawable.bg_search_rank_bottom)
            }

            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                createItemViewHolder(parent)
            }

            TYPE_ITEM_MORE -> {
                val vb = SearchRankListMoreBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewBindingViewHolder(vb)
            }

            else -> {
                // Any other view type is created by the base class.
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    abstract fun bindItemView(holder: RecyclerView.ViewHolder, data: T, position: Int)

    abstract fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    companion object {
        private const val TYPE_ITEM = 66
        private const val TYPE_ITEM_MORE = 67
    }
}
