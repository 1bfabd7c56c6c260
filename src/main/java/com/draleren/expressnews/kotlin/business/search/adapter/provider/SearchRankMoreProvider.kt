/*
 * Draws the closing 查看更多 row of the search hot list. It gives the row the bottom card background
 * and 15dp side and bottom margins, so it finishes the card started by the rank rows above.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.view.ViewGroup
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SearchRankListMoreBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setHorizontalMargin
import com.draleren.expressnews.kotlin.utils.viewDpToPx

/**
 * 查看更多
 */
class SearchRankMoreProvider : BaseItemProvider<Pair<Int, String>, DataBindingViewHolder>() {

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, String>, position: Int) {
        val itemBinding = dbvh.binding as SearchRankListMoreBinding?

        itemBinding?.run {
            // The side margins match the 15dp inset of the rank rows, and only this row adds the
            // bottom gap.
            root.setBackgroundResource(R.drawable.bg_search_rank_bottom)
            (root.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                setHorizontalMargin(root.viewDpToPx(15f))
                bottomMargin = root.viewDpToPx(15f)
            }
        }
    }

    override fun viewType(): Int {
        return 10111
    }

    override fun layout(): Int {
        return R.layout.search_rank_list_more
    }
}
