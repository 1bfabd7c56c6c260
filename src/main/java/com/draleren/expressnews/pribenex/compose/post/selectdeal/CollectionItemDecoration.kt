/*
 * Spaces a RecyclerView list with a 1dp gap above every item except the first and 48dp below the
 * last item.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import display.DensityUtils

class CollectionItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // A position of -1, which a detached view returns, adds no top gap.
        if (itemPosition > 0) {
            outRect.top = DensityUtils.dpToPx(1f)
        }
        // extra space below the last item
        if (itemPosition == state.itemCount - 1) {
            outRect.bottom = DensityUtils.dpToPx(48f)
        }
    }
}
