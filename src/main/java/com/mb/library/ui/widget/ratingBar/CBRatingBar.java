/*
 * Draws five five-pointed stars in a row and fills them from the left in proportion to a
 * percentage clamped to 0–100. onMeasure sizes the view to the stars and gaps plus padding. For
 * each star, onDraw rebuilds the one shared path at that star's position and paints it in the
 * empty colour. It then clips to the filled fraction of that star and paints it again in the fill
 * colour.
 */
package com.mb.library.ui.widget.ratingBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars filled to a percentage (85 fills four and a quarter stars), as the single-product header
 * shows its rating.
 */
public class CBRatingBar extends View {
    private static final int STARS = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starSize;
    private int starSpace;
    private double percent;

    public CBRatingBar(Context context) {
        this(context, null);
    }

    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        starSize = (int) (15 * d);
        starSpace = (int) (4 * d);
        emptyPaint.setColor(0xFFDDDDDD);
        fillPaint.setColor(0xFFFF3500);
    }

    /** The gap between stars and the size of each star, in pixels. */
    public void setStarSizes(int space, int size) {
        this.starSpace = space;
        this.starSize = size;
        requestLayout();
        invalidate();
    }

    public void setPercent(double percent) {
        // Values outside the range are clamped: 120 draws five full stars and -5 draws none.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public double getPercent() {
        return percent;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the defaults are 30 px stars with 8 px gaps, so the width is 5*30 + 4*8 =
        // 182 px plus the horizontal padding.
        int w = STARS * starSize + (STARS - 1) * starSpace + getPaddingLeft() + getPaddingRight();
        int h = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private void buildStar(float left, float top) {
        star.reset();
        // Centre and outer radius come from the star's square; the inner radius is 40% of the
        // outer one, which sets how deep the notches between the points are.
        float cx = left + starSize / 2f, cy = top + starSize / 2f, r = starSize / 2f, ri = r * 0.4f;
        // Ten points alternate between the outer and inner radius every 36 degrees, starting
        // straight up; y is subtracted because canvas y grows downward.
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 2 + i * Math.PI / 5;
            float rr = i % 2 == 0 ? r : ri;
            float x = (float) (cx + rr * Math.cos(a));
            float y = (float) (cy - rr * Math.sin(a));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // filled counts stars: 85% gives 4.25, so stars 0–3 get part 1 and star 4 gets 0.25,
        // filled across its left quarter.
        double filled = percent / 100.0 * STARS;
        float x = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < STARS; i++) {
            buildStar(x, top);
            canvas.drawPath(star, emptyPaint);
            double part = Math.max(0, Math.min(1, filled - i));
            if (part > 0) {
                // Saving and restoring around the clip keeps each star's clip from cutting off the
                // stars drawn after it.
                int save = canvas.save();
                canvas.clipRect(x, top, (float) (x + starSize * part), top + starSize);
                canvas.drawPath(star, fillPaint);
                canvas.restoreToCount(save);
            }
            x += starSize + starSpace;
        }
    }
}
