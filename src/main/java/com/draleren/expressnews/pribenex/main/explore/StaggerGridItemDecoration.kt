package com.draleren.expressnews.pribenex.main.explore

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Gaps of a two-column staggered feed: [spacing] at the outer edges and between the columns (half on each
 * side of the middle) and above each card. The first [headerCount] rows (full-width headers) get none.
 */
class StaggerGridItemDecoration @JvmOverloads constructor(
    private val headerCount: Int = 0,
    private val spacing: Int = (6 * Resources.getSystem().displayMetrics.density).toInt()
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position < headerCount) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        if (params == null || params.isFullSpan) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val half = spacing / 2
        if (params.spanIndex % 2 == 0) {
            outRect.left = spacing
            outRect.right = half
        } else {
            outRect.left = half
            outRect.right = spacing
        }
        outRect.top = spacing
        outRect.bottom = 0
    }
}
