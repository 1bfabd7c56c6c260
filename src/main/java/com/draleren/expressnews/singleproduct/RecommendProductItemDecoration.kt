/*
 * Adds spacing around the items of a RecyclerView whose adapter is a ConcatAdapter, treating the
 * SPHomeSPListAdapter's items as a two-column grid at the end of the list. Items before that block
 * get bottom spacing only. Items inside it get horizontal insets that depend on their column, plus
 * bottom spacing.
 */
package com.draleren.expressnews.singleproduct

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.singleproduct.adapter.SPHomeSPListAdapter

class RecommendProductItemDecoration(
    private val subjectSpacingVertical: Int,
    private val spacingHorizontal: Int,
    private val spacingVertical: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // Returns with no offsets when the RecyclerView has no adapter set.
        val concatAdapter = parent.adapter as ConcatAdapter? ?: return
        val adapters = concatAdapter.adapters
        // If several SPHomeSPListAdapter instances are present, the size of the last one found
        // wins.
        var spListAdapterItemCount = 0
        adapters.forEach {
            if (it is SPHomeSPListAdapter) {
                spListAdapterItemCount = it.currentList.size
            }
        }
        // The start position assumes the product list comes last, for example 10 items in total
        // with 6 in the list gives a start of 4.
        val spListAdapterItemStartPos = concatAdapter.itemCount - spListAdapterItemCount

        // spListAdapter 之前的项只有底部间距
        // spListAdapter 中的项按两列分配左右间距, 底部都有间距
        if (itemPosition < spListAdapterItemStartPos) {
            // 处于 spListAdapter 之前的项
            outRect.left = 0
            outRect.right = 0
            outRect.bottom = if (itemPosition < spListAdapterItemStartPos) subjectSpacingVertical else 0
        } else {
            // 处于 spListAdapter 中的项
            val newPosition = itemPosition - spListAdapterItemStartPos
            // Column parity counts from the list's first item; with spacingHorizontal 20, a left
            // item gets 20 and 10 and a right item 10 and 20, so each outer edge and the middle
            // gap all come to 20.
            if (newPosition % 2 == 0) {
                // 0, 2，处于左列，左边大，右边小
                outRect.left = spacingHorizontal
                outRect.right = spacingHorizontal / 2
            } else {
                // 1，处于右列，左边小，右边大
                outRect.left = spacingHorizontal / 2
                outRect.right = spacingHorizontal
            }
            outRect.top = 0
            outRect.bottom = spacingVertical
        }
    }
}
