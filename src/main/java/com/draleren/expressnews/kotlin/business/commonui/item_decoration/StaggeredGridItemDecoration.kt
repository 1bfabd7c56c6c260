package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ConvertUtils

/**
 * Spacing of a staggered grid, in dp: [edgeLeft] left of the first column, [edgeRight] right of the
 * last, [halfGap] on each inner side of a column (so two columns are 2 × halfGap apart) and
 * [bottom] below every item.
 */
open class StaggeredGridItemDecoration(
    private val edgeLeft: Float,
    private val edgeRight: Float,
    private val halfGap: Float,
    private val bottom: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val column = params.spanIndex
        val full = params.isFullSpan
        outRect.left = ConvertUtils.dp2px(if (full || column == 0) edgeLeft else halfGap)
        outRect.right = ConvertUtils.dp2px(if (full || column == spanCount - 1) edgeRight else halfGap)
        outRect.bottom = ConvertUtils.dp2px(bottom)
    }
}
