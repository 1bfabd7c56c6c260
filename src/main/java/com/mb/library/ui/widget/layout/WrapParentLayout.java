/*
 * Places children in flowing rows, left to right, skipping those that are GONE. onMeasure walks
 * the children in order and adds each child's width plus margins to the current row, starting a
 * new row when the next child would pass the available width. onLayout repeats the same walk with
 * the final bounds to place the children. Both passes have to break rows at the same children for
 * the placement to match the measured height. The layout-params overrides give every child
 * MarginLayoutParams, which both passes cast to.
 */
package com.mb.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Lays its children out left to right and wraps to a new row when the next child no longer fits
 * the width; its own height is that of the rows.
 */
public class WrapParentLayout extends ViewGroup {
    public WrapParentLayout(Context context) {
        super(context);
    }

    public WrapParentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapParentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width no row ever wraps, so all children stay on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // x is the width used in the current row, rowHeight is the current row's tallest child
        // with margins, height is the sum of the finished rows, and widest is the widest row so
        // far.
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test puts a child wider than the space on a row of its own rather than
            // opening an empty row before it. With maxWidth 300 and three children 120 wide, the
            // third gives 240 + 120 = 360 > 300, so it starts a second row.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            widest = Math.max(widest, x);
        }
        // Adds the last row, which is still open; with no visible children the height stays 0 and
        // only the padding is measured.
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, but x here starts at the left padding, so x >
            // getPaddingLeft() means the row already holds a child.
            if (x > getPaddingLeft() && x + lp.leftMargin + w + lp.rightMargin > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + w, y + lp.topMargin + h);
            x += lp.leftMargin + w + lp.rightMargin;
            rowHeight = Math.max(rowHeight, h + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
