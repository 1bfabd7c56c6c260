/*
 * Adds cell borders to the draggable grid: when borders are on, dispatchDraw strokes a light grey
 * rectangle around each visible child before the parent draws the cells and any floating drag
 * copy.
 */
package com.mb.library.ui.widget.draglist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The draggable category grid, each cell outlined by a thin border unless borders are turned off. */
public class DragGridViewItemLine extends DragGridView {
    private final Paint linePaint = new Paint();
    private boolean needItemBorder = true;

    public DragGridViewItemLine(Context context) {
        this(context, null);
    }

    public DragGridViewItemLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFE5E5E5);
        // Half the screen density but never below 1 px, e.g. 1.5 px at density 3.0 and 1 px at
        // density 1.5.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density / 2));
    }

    public void setNeedItemBorder(boolean need) {
        this.needItemBorder = need;
        // Redraws at once so the change shows without waiting for other updates.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before super so the cells and the floating drag copy paint over the lines.
        if (needItemBorder) {
            // Only children that exist right now, i.e. the visible cells, get a border.
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                canvas.drawRect(c.getLeft(), c.getTop(), c.getRight(), c.getBottom(), linePaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
