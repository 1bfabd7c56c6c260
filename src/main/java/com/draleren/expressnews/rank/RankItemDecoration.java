/*
 * Gives the ranking grid its spacing: it splits the horizontal spacing evenly over three columns,
 * gives the SP row a fixed top offset, keeps the full-width row at position 3 flush, and adds a
 * bottom margin to the last row of cells.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

public class RankItemDecoration extends RecyclerView.ItemDecoration {
    int spanCount = 3;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int firstRowTop = 0;
    private Context context;

    public RankItemDecoration(Context context, int horizontalSpacing, int verticalSpacing) {
        this.context = context;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    private void setColumnOffsets(int position, Rect outRect) {
        int column = position % spanCount;
        // With spacing 12: column 0 gets left 12 and right 4, column 1 gets 8 and 8, column 2 gets
        // 4 and 12, so every gap between cells totals 12.
        outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
        outRect.right = (column + 1) * horizontalSpacing / spanCount;
    }

    public void setFirstRowTop(int firstRowTop) {
        this.firstRowTop = firstRowTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RankListAdapter adapter = (RankListAdapter) parent.getAdapter();
        int spAreaSize = adapter != null ? adapter.getSpAreaSize() : 0;
        outRect.top = verticalSpacing;
        outRect.bottom = 0;
        if (spAreaSize > 0) {
            // position 3 is the full-width row after the three SP items
            if (position == 3) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
            } else if (position < 3) {
                outRect.top = firstRowTop;
                setColumnOffsets(position, outRect);
            } else {
                // Deals start at position 4, so columns are counted from there.
                setColumnOffsets(position - 4, outRect);
                if (context != null) {
                    position--;
                    // After the decrement both sides compare rows; e.g. with 10 items (deals at 4
                    // to 9), positions 7, 8 and 9 get the bottom margin.
                    if (position / 3 == (state.getItemCount() - 2) / 3) {
                        outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.dip48);
                    }
                }
            }
        } else {
            setColumnOffsets(position, outRect);
            // Compares this position's row with the row of the last item, so the whole last row
            // gets the margin.
            if (context != null && (position) / 3 == (state.getItemCount() - 1) / 3) {
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.dip48);
            }
        }
    }
}
