/*
 * Gives each RecyclerView item 10dp of space on its right and bottom, converted to pixels through
 * the held view.
 */
package com.draleren.expressnews.singleproduct

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.kotlin.utils.viewDpToPx

internal class SpacingItemDecoration(
    private val recyclerView: RecyclerView
) : RecyclerView.ItemDecoration()  {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Left and top are never set here, so the gap only appears after each item.
        outRect.right = recyclerView.viewDpToPx(10)
        outRect.bottom = recyclerView.viewDpToPx(10)
    }

}
