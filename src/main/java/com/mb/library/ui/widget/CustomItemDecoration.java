package com.mb.library.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a list, none after the last item. With one size the gap follows the
 * list's direction (right of each item in a horizontal list, below it in a vertical one); with two
 * sizes the horizontal and the vertical gap are given apart.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean followOrientation;

    public CustomItemDecoration(int space) {
        this.horizontalSpace = space;
        this.verticalSpace = space;
        this.followOrientation = true;
    }

    public CustomItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.followOrientation = false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            return;
        }
        if (followOrientation) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            boolean horizontal = lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
            if (horizontal) {
                outRect.right = horizontalSpace;
            } else {
                outRect.bottom = verticalSpace;
            }
        } else {
            outRect.right = horizontalSpace;
            outRect.bottom = verticalSpace;
        }
    }
}
