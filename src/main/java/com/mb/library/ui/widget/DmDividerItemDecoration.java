package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider of the given orientation, drawn with the given drawable (the system list divider
 * when none is given). By default it follows every item, the last one too; setShowFirstDivider
 * adds one before the first item, setShowLastDivider(false) drops the one after the last. Insets
 * keep the line off the item's sides (left/right of a vertical list's line, top/bottom of a
 * horizontal list's line) and add space before and after it in the list's direction.
 */
public class DmDividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;
    private Drawable divider;
    private boolean showFirstDivider;
    private boolean showLastDivider = true;
    private final Rect insets = new Rect();
    private final Rect bounds = new Rect();

    public DmDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public DmDividerItemDecoration(Context context, int orientation, @DrawableRes int drawableRes) {
        this(context, orientation);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            divider = drawable;
        }
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    public void setShowFirstDivider(boolean show) {
        showFirstDivider = show;
    }

    public void setShowLastDivider(boolean show) {
        showLastDivider = show;
    }

    public void setInsets(int left, int top, int right, int bottom) {
        insets.set(left, top, right, bottom);
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        return orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    /** Space of one divider along the list: the line and the insets before and after it. */
    private int span() {
        return orientation == VERTICAL ? insets.top + size() + insets.bottom : insets.left + size() + insets.right;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || divider == null) {
            outRect.setEmpty();
            return;
        }
        int count = state.getItemCount();
        int before = position == 0 && showFirstDivider ? span() : 0;
        int after = position < count - 1 || showLastDivider ? span() : 0;
        if (orientation == VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || parent.getLayoutManager() == null) {
            return;
        }
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (position == 0 && showFirstDivider) {
                draw(c, parent, child, true);
            }
            if (position < count - 1 || showLastDivider) {
                draw(c, parent, child, false);
            }
        }
    }

    /** Draws the line before (leading) or after the child, inside the child's decorated bounds. */
    private void draw(Canvas c, RecyclerView parent, View child, boolean leading) {
        int size = size();
        if (orientation == VERTICAL) {
            int left = parent.getPaddingLeft() + insets.left;
            int right = parent.getWidth() - parent.getPaddingRight() - insets.right;
            int top = leading ? bounds.top + insets.top : bounds.bottom + Math.round(child.getTranslationY()) - insets.bottom - size;
            divider.setBounds(left, top, right, top + size);
        } else {
            int top = parent.getPaddingTop() + insets.top;
            int bottom = parent.getHeight() - parent.getPaddingBottom() - insets.bottom;
            int left = leading ? bounds.left + insets.left : bounds.right + Math.round(child.getTranslationX()) - insets.right - size;
            divider.setBounds(left, top, left + size, bottom);
        }
        divider.draw(c);
    }
}
