package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/**
 * Spacing of a grid, in dp: [edgeLeft] left of the first column, [edgeRight] right of the last,
 * [halfGap] on each inner side of a column and [bottom] below every item.
 */
open class GridItemDecoration(
    private val edgeLeft: Float,
    private val edgeRight: Float,
    private val halfGap: Float,
    private val bottom: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = manager.spanCount
        val lookup = manager.spanSizeLookup
        val column = lookup.getSpanIndex(position, spanCount)
        val size = lookup.getSpanSize(position)
        outRect.left = ConvertUtils.dp2px(if (column == 0) edgeLeft else halfGap)
        outRect.right = ConvertUtils.dp2px(if (column + size >= spanCount) edgeRight else halfGap)
        outRect.bottom = ConvertUtils.dp2px(bottom)
    }
}
