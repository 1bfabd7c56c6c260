/*
 * Wraps paging around the ends of a ViewPager by jumping without animation. dispatchTouchEvent
 * records where each touch went down. On release it notes whether the swipe went more than 24 dp
 * past the last page or before the first. Once scrolling is idle and the pager rests exactly on
 * that end page, the page-change listener jumps to the other end. next() steps forward and jumps
 * from the last page to the first.
 */
package com.mb.library.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

/**
 * A pager that wraps around: with looping on, paging past the last page shows the first again (and back from the
 * first shows the last). Touch events are passed on to a listener.
 */
public class LoopViewPager extends ViewPager {
    private boolean loopEnabled = true;
    private ViewPagerTouchEventListener touchEventListener;
    /**
     * Set while the listener itself calls setCurrentItem, so a scroll-state change caused by that
     * call cannot start a second wrap.
     */
    private boolean wrapping;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            private float lastOffset;
            private int lastPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                lastPosition = position;
                lastOffset = positionOffset;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter a = getAdapter();
                // Acts only with looping on, at least two pages, and once the pager has settled to
                // idle.
                if (!loopEnabled || wrapping || a == null || a.getCount() < 2 || state != SCROLL_STATE_IDLE) return;
                wrapping = true;
                // lastOffset 0 means the pager rests exactly on a page rather than between two.
                if (lastPosition == a.getCount() - 1 && lastOffset == 0 && overscrolledForward) {
                    setCurrentItem(0, false);
                } else if (lastPosition == 0 && lastOffset == 0 && overscrolledBackward) {
                    setCurrentItem(a.getCount() - 1, false);
                }
                // Both flags are cleared after every idle check, so one over-swipe can cause at
                // most one jump.
                overscrolledForward = overscrolledBackward = false;
                wrapping = false;
            }
        });
    }

    private float downX;
    private boolean overscrolledForward;
    private boolean overscrolledBackward;

    public void setLoopEnabled(boolean enabled) {
        this.loopEnabled = enabled;
    }

    public void setViewPagerTouchEventListener(ViewPagerTouchEventListener listener) {
        this.touchEventListener = listener;
    }

    /** Moves to the next page, wrapping to the first when looping is on (used by auto-scroll). */
    public void next() {
        PagerAdapter a = getAdapter();
        if (a == null || a.getCount() == 0) return;
        int n = getCurrentItem() + 1;
        if (n >= a.getCount()) {
            // With looping off, next() on the last page leaves the pager where it is.
            if (loopEnabled) setCurrentItem(0, false);
        } else {
            setCurrentItem(n, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) touchEventListener.onPagerTouchEvent(ev);
        PagerAdapter a = getAdapter();
        if (a != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - downX;
                // At density 3 this threshold is 72 px of horizontal travel between the down and
                // the up.
                int slop = (int) (24 * getResources().getDisplayMetrics().density);
                overscrolledForward = getCurrentItem() == a.getCount() - 1 && dx < -slop;
                overscrolledBackward = getCurrentItem() == 0 && dx > slop;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
