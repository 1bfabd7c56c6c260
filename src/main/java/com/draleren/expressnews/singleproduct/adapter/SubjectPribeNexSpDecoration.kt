/*
 * Spaces a horizontal list. Each item gets leftSpace on its left, but the first gets only half.
 * The last item also gets half on its right. For example, leftSpace 20 gives the first item a left
 * inset of 10 and the last a right inset of 10.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SubjectPribeNexSpDecoration(private val leftSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        outRect.left = leftSpace
        outRect.right = 0
        outRect.top = 0
        outRect.bottom = 0
        if (pos == parent.adapter!!.itemCount - 1) {
            outRect.right = leftSpace / 2
        }

        if (pos == 0) {
            outRect.left = leftSpace / 2
        }
    }
}
