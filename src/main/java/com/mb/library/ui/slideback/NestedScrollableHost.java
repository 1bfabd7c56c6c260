package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Wraps a scrollable child that sits inside a ViewPager2 scrolling the same way. While the child
 * can still scroll in the drag direction, the parent pager is kept from taking the gesture.
 */
public class NestedScrollableHost extends FrameLayout {

    private final int touchSlop;
    private float initialX;
    private float initialY;
    /** Scroll direction to arbitrate when no ViewPager2 holds this host; -1 until set. */
    private int defaultOrientation = -1;

    public NestedScrollableHost(Context context) {
        this(context, null);
    }

    public NestedScrollableHost(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollableHost(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The direction (ViewPager2.ORIENTATION_HORIZONTAL or _VERTICAL, the same values as LinearLayout's) to keep for
     * the child when the host sits in a plain scrolling parent rather than a ViewPager2.
     */
    public void setDefaultOrientation(int orientation) {
        defaultOrientation = orientation;
    }

    private ViewPager2 parentViewPager() {
        ViewParent v = getParent();
        while (v != null && !(v instanceof ViewPager2)) {
            v = v.getParent();
        }
        return (ViewPager2) v;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canChildScroll(int orientation, float delta) {
        View child = child();
        if (child == null) {
            return false;
        }
        int direction = -(int) Math.signum(delta);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return child.canScrollHorizontally(direction);
        }
        return child.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        handleInterceptTouchEvent(e);
        return super.onInterceptTouchEvent(e);
    }

    private void handleInterceptTouchEvent(MotionEvent e) {
        ViewPager2 pager = parentViewPager();
        if (pager == null && defaultOrientation < 0) {
            return;
        }
        int orientation = pager != null ? pager.getOrientation() : defaultOrientation;
        // Nothing to arbitrate when the child cannot scroll the pager's way at all.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = e.getX();
            initialY = e.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - initialX;
            float dy = e.getY() - initialY;
            boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
            // The pager's own direction counts half, so diagonal drags go to the child.
            float scaledDx = Math.abs(dx) * (isVpHorizontal ? .5f : 1f);
            float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1f : .5f);
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Drag across the pager's direction: let every parent have it.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Drag along the pager's direction: the child keeps it while it can scroll.
                    getParent().requestDisallowInterceptTouchEvent(canChildScroll(orientation, isVpHorizontal ? dx : dy));
                }
            }
        }
    }
}
