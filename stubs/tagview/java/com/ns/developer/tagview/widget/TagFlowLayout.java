// Stand-in for TagCloudLinkView (com.ns.developer.tagview, in the form the app forked it), not the real library.
package com.ns.developer.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, wrapping to the next row when one is full. With
 * maxLines > 0 the rows after maxLines are hidden; shownCount tells how many children are visible.
 */
abstract class TagFlowLayout extends ViewGroup {
    protected int horizontalSpacing;
    protected int verticalSpacing;
    protected boolean showFirstPadding = true;
    protected int maxLines = -1;
    private int shownCount;

    TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (8 * density);
        verticalSpacing = (int) (8 * density);
    }

    protected int getShownCount() {
        return shownCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0, lineWidth = 0, lineHeight = 0, height = 0, widest = 0, shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST), heightMeasureSpec);
            int lead = (lineWidth == 0 && !showFirstPadding) ? 0 : horizontalSpacing;
            int w = child.getMeasuredWidth();
            if (lineWidth == 0 || lineWidth + lead + w > maxWidth) {
                if (lineWidth > 0) {
                    height += lineHeight + verticalSpacing;
                }
                lines++;
                lead = showFirstPadding ? horizontalSpacing : 0;
                lineWidth = 0;
                lineHeight = 0;
            }
            boolean visible = maxLines <= 0 || lines <= maxLines;
            child.setVisibility(visible ? VISIBLE : GONE);
            if (!visible) continue;
            shown++;
            lineWidth += lead + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
        }
        if (lineWidth > 0) height += lineHeight;
        shownCount = shown;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        boolean lineStart = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int lead = (lineStart && !showFirstPadding) ? 0 : horizontalSpacing;
            if (!lineStart && x + lead + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                lead = showFirstPadding ? horizontalSpacing : 0;
            }
            x += lead;
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
            lineStart = false;
        }
    }
}
