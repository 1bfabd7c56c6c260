/*
 * For horizontal layout managers, findSnapView picks the child whose start edge lies nearest the
 * anchor line (padded start plus offset), and calculateDistanceToFinalSnap returns the scroll that
 * puts that edge on the line. For other managers, findSnapView uses the base class and the
 * distance stays zero.
 */
package com.mb.library.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps a horizontal list one page at a time with the page's start at the given offset from the list's start. */
public class StartPagerSnapHelper extends LinearSnapHelper {
    /**
     * Pixels from the padded start, 0 by default; a positive value leaves that gap before the
     * snapped item.
     */
    private int offset;
    private OrientationHelper helper;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager lm) {
        // Cached, and created again whenever a different layout manager is passed.
        if (helper == null || helper.getLayoutManager() != lm) helper = OrientationHelper.createHorizontalHelper(lm);
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager lm, @NonNull View target) {
        int[] out = new int[2];
        if (lm.canScrollHorizontally()) {
            OrientationHelper h = helper(lm);
            // For example, start 130, padding 16 and offset 20 give 94 px to scroll forward; a
            // negative result scrolls back.
            out[0] = h.getDecoratedStart(target) - h.getStartAfterPadding() - offset;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        if (!lm.canScrollHorizontally()) return super.findSnapView(lm);
        OrientationHelper h = helper(lm);
        View best = null;
        int bestDist = Integer.MAX_VALUE;
        int start = h.getStartAfterPadding() + offset;
        // Only attached children are compared; with none, null is returned and no snap happens.
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            // Absolute distance, so items on either side of the line compete; on a tie the earlier
            // child wins.
            int d = Math.abs(h.getDecoratedStart(child) - start);
            if (d < bestDist) {
                bestDist = d;
                best = child;
            }
        }
        return best;
    }
}
