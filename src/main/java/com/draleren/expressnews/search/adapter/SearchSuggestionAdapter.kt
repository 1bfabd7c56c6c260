/*
 * Shows search suggestions as rows of one kind, each with an icon picked from the entry's type and
 * the entry's keyword with the typed query highlighted in it. setKeyword stores the query that
 * onBindViewHolder passes to TextHighLightUtils, so it must be set before rows are bound or
 * rebound to take effect. A row click hands the bound position and entry to onItemClickListener.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.text.TextHighLightUtils
import com.draleren.expressnews.viewholder.search.SearchOnWordsViewHolder
import suggestion.EntryData

/**
 * 搜索建议
 */
class SearchSuggestionAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSubAdapter<EntryData>(context, layoutHelper) {

    /**
     * Typed query used for highlighting; null until setKeyword is called, and a new value only
     * shows on rows bound afterwards.
     */
    private var keyword: String? = null

    // 只有搜索词一种条目
    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder and onBindViewHolder both test for this same value, so all three must
        // change together.
        return 17
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 17) {
            val searchOnWordsViewHolder = viewHolder as SearchOnWordsViewHolder
            val entryData: EntryData = data[position]
            // Any type other than "history", including null, falls to the search icon.
            if ("history" == entryData.type) {
                searchOnWordsViewHolder.icon.setImageResource(R.drawable.suggestion_prefix_history_icon)
            } else {
                searchOnWordsViewHolder.icon.setImageResource(R.drawable.suggestion_prefix_search_icon)
            }
            val searchOnWords = TextHighLightUtils.getHighLightText(
                entryData.keyword,
                keyword,
                ContextCompat.getColor(context, R.color.text_color_33),
                true
            )
            searchOnWordsViewHolder.text.text = searchOnWords
            // The listener is replaced on every bind, so a recycled row reports its current
            // position and entry; nothing happens while no onItemClickListener is set.
            viewHolder.itemView.setOnClickListener {
                onItemClickListener?.let {
                    it.onSubItemClick(
                        position,
                        entryData
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any other view type is left to the base adapter.
        return if (viewType == 17) {
            SearchOnWordsViewHolder(context, parent)
        } else super.onCreateViewHolder(parent, viewType)
    }


}
