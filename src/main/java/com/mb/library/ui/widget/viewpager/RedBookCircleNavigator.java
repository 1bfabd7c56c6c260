/*
 * Draws one dot per page, showing at most maxShowNum dots, with the current page's dot in the
 * selected colour and radius. As an IPagerNavigator it reacts only to page selection, which it
 * maps onto the dots by modulo before redrawing. When there are more pages than dots shown, onDraw
 * chooses a window of dots that keeps the current one near the middle, clamped at both ends.
 */
package com.mb.library.ui.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Dot indicator for a MagicIndicator: one dot a page, the current one drawn larger in the selected colour. With
 * more pages than the maximum shown, the row of dots slides so the current one stays in view.
 */
public class RedBookCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int currentIndex;
    private int selectedColor = 0xFFFF3500;
    private int normalColor = 0xFFDDDDDD;
    private int circleSpacing;
    private float selectedRadius;
    private float normalRadius;
    private int maxShowNum = 5;

    public RedBookCircleNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        selectedRadius = 3 * d;
        normalRadius = 2 * d;
        circleSpacing = (int) (6 * d);
    }

    public void setCircleCount(int count) {
        // A negative count becomes 0, and a current index past the new count resets to the first
        // dot.
        this.circleCount = Math.max(0, count);
        if (currentIndex >= circleCount) currentIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentPoint(int index) {
        this.currentIndex = index;
        invalidate();
    }

    /**
     * The setters from here down to setMaxShowNum neither redraw nor remeasure; their values take
     * effect at the next pass.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
    }

    public void setCircleSpacing(int spacing) {
        this.circleSpacing = spacing;
    }

    public void setRadii(float selected, float normal) {
        this.selectedRadius = selected;
        this.normalRadius = normal;
    }

    public void setMaxShowNum(int max) {
        this.maxShowNum = Math.max(1, max);
    }

    private int shown() {
        return Math.min(circleCount, maxShowNum);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every dot gets a slot sized by the larger radius, so dots keep their places whichever
        // one is selected.
        float r = Math.max(selectedRadius, normalRadius);
        int n = shown();
        // For example, 5 dots with r = 6 px and 12 px spacing give 5*12 + 4*12 = 108 px plus
        // padding; with no dots the width is 0 with no padding added.
        int w = n == 0 ? 0 : (int) Math.ceil(n * 2 * r + (n - 1) * circleSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * r) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = shown();
        if (n == 0) return;
        // The first page in the window: with 10 pages, 5 shown and current index 7 it is min(5, 5)
        // = 5, so dots 5–9 are drawn; with current index 1 it is max(0, -1) = 0.
        int first = Math.max(0, Math.min(currentIndex - n / 2, circleCount - n));
        float r = Math.max(selectedRadius, normalRadius);
        float total = n * 2 * r + (n - 1) * circleSpacing;
        // The row is centred in the view, and x starts at the centre of the first slot.
        float x = (getWidth() - total) / 2f + r;
        float cy = getHeight() / 2f;
        for (int i = first; i < first + n; i++) {
            boolean sel = i == currentIndex;
            paint.setColor(sel ? selectedColor : normalColor);
            canvas.drawCircle(x, cy, sel ? selectedRadius : normalRadius, paint);
            x += 2 * r + circleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions at or past the count wrap onto the dots by modulo.
        setCurrentPoint(circleCount == 0 ? 0 : position % circleCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
