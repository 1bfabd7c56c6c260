/*
 * Custom page indicator drawn as a row of rounded bars. The bar for the current page widens while
 * the others stay narrow. MagicIndicator forwards ViewPager scroll callbacks here, and
 * NavigatorHelper turns them into onEnter/onLeave calls with a progress fraction. Those calls
 * store a per-page width in radiusMap, and onDraw reads the map.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import ca.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.NavigatorHelper;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import display.DensityUtils;

/**
 * 快捷导航栏
 */
public class ChannelEntranceNavigator extends View implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    /**
     * Despite their names, maxRadius and minRadius are used as bar widths: 12dp for a fully
     * selected page and 4dp otherwise. radius is the corner radius and half the default height.
     */
    private int maxRadius;
    private int minRadius;
    private int radius;
    private int circleSpacing;
    /**
     * Page index to current bar width; missing indexes are drawn at minRadius. Entries are never
     * cleared, even when the count changes.
     */
    private SparseIntArray radiusMap = new SparseIntArray();
    private boolean followTouch = true;
    private NavigatorHelper scrollHelper = new NavigatorHelper();
    private Interpolator startInterpolator = new LinearInterpolator();

    public ChannelEntranceNavigator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        circleSpacing = DensityUtils.dp2px(4.0F);
        scrollHelper.setNavigatorScrollListener(this);
        // Skim-over lets pages passed over in a fast scroll also get enter/leave callbacks.
        scrollHelper.setSkimOver(true);
        maxRadius = DensityUtils.dp2px(12.0F);
        minRadius = DensityUtils.dp2px(4.0F);
        radius = DensityUtils.dp2px(2.0F);
        paint.setColor(context.getResources().getColor(R.color.dm_main));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onAttachToMagicIndicator() {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int val = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Default height is one bar height, 2 * radius = 4dp, plus vertical padding.
                result = getPaddingTop() + getPaddingBottom() + radius * 2;
                break;
        }
        return result;
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int val = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                if (circleCount <= 0) {
                    result = getPaddingLeft() + getPaddingRight();
                } else {
                    // Assumes one wide bar and the rest narrow: 3 pages give 12dp + 2*4dp + 2*4dp
                    // = 28dp, plus horizontal padding.
                    result = maxRadius + (circleCount - 1) * minRadius + (circleCount - 1) * circleSpacing;
                    result += getPaddingLeft();
                    result += getPaddingRight();
                }
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars span from 0 to the full view height, so top and bottom padding only affect the
        // measured height. Each bar starts where the previous one ended plus circleSpacing.
        int bottom = getHeight();
        int left = getPaddingLeft();
        for (int i = 0; i < circleCount; i++) {
            int size = radiusMap.get(i, minRadius);
            RectF rectF = new RectF(left, 0, left + size, bottom);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            left += size + circleSpacing;
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Only used when followTouch is false; then sizes change in one step on selection events
        // rather than tracking the scroll.
        if (!followTouch) {
            radiusMap.put(index, minRadius);
            invalidate();
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float welcomePercent, boolean leftToRight) {
        if (followTouch) {
            // Grows the entering page's bar from minRadius toward maxRadius: with the linear
            // interpolator at 0.5, 4 + 8 * 0.5 = 8dp.
            float v = minRadius + (maxRadius - minRadius) * startInterpolator.getInterpolation(welcomePercent);
            radiusMap.put(index, Math.round(v));
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (!followTouch) {
            radiusMap.put(index, maxRadius);
            invalidate();
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (followTouch) {
            // Mirror of onEnter: at leavePercent 0.5 the bar is 12 + (4 - 12) * 0.5 = 8dp.
            float v = maxRadius + (minRadius - maxRadius) * startInterpolator.getInterpolation(leavePercent);
            radiusMap.put(index, Math.round(v));
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollHelper.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        scrollHelper.onPageSelected(position);
    }

    /**
     * Does not trigger a relayout or redraw; the caller follows it with requestRelayout so the
     * measured width picks up the new count.
     */
    public void setCircleCount(int count) {
        this.circleCount = count;
        scrollHelper.setTotalCount(count);
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        invalidate();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setSkimOver(boolean skimOver) {
        scrollHelper.setSkimOver(skimOver);
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        // Falls back to linear so getInterpolation in onEnter/onLeave never runs on null.
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public void requestRelayout() {
        requestLayout();
    }

    @Override
    public void notifyDataSetChanged() {
        requestRelayout();
    }
}
