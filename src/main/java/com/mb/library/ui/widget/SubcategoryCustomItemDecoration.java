package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a row of sub-category chips: the list's edge margin before the first and after the last chip, the
 * gap between chips; in a vertical list the gap goes below each item but the last.
 */
public class SubcategoryCustomItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;
    private final int edge;

    public SubcategoryCustomItemDecoration(Context context) {
        this(context, dp(context, 8), dp(context, 15));
    }

    public SubcategoryCustomItemDecoration(Context context, int gap, int edge) {
        this.gap = gap;
        this.edge = edge;
    }

    private static int dp(Context c, float v) {
        return Math.round(v * c.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        boolean horizontal = !(parent.getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.left = position == 0 ? edge : 0;
            outRect.right = position == count - 1 ? edge : gap;
        } else if (position < count - 1) {
            outRect.bottom = gap;
        }
    }
}
