/*
 * Keeps horizontal drags inside this list by asking the parent not to intercept touches, and hands
 * the gesture back to the parent when horizontal travel stays within the touch slop or when the
 * drag pulls outward past the first or last item. onInterceptTouchEvent records the down point and
 * the paddings on ACTION_DOWN, and onTouchEvent compares each later move against them, so the two
 * overrides share that state. dispatchTouchEvent also locks an optional slide-back listener for
 * the length of each gesture.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.slideback.SlideBackTouchListener;

public class CustomHorizontalRecyclerView extends RecyclerView {

    private SlideBackTouchListener slideBackListener;

    public CustomHorizontalRecyclerView(Context context) {
        super(context);
    }

    public CustomHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Runs before both overrides below for every event, so each event starts with the parent's
     * interception blocked again; the lock and unlock calls bracket a gesture from down to up or
     * cancel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 禁止父布局拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (slideBackListener != null) {
                slideBackListener.lockSlideBack();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (slideBackListener != null) {
                slideBackListener.unlockSlideBack();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Distance in pixels a finger must move sideways before the drag counts as a scroll of this
     * list; the initializer can call getContext() because it runs after the superclass
     * constructor.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float startX;
    private float startY;
    private int initialPaddingLeft = 0;
    private int initialPaddingRight = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            startX = e.getX();
            startY = e.getY();
            // Captured at the down event so the edge checks in onTouchEvent compare child bounds
            // against the same values for the whole gesture.
            initialPaddingLeft = getPaddingLeft();
            initialPaddingRight = getPaddingRight();
            // 禁止父布局拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // With a slop of 8 px, a move of 5 px to either side is not yet a horizontal drag, so
            // the parent may take the gesture.
            boolean intercept = Math.abs(e.getX() - startX) > touchSlop;
            if (!intercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float shiftX = Math.abs(e.getX() - startX);
            float shiftY = Math.abs(e.getY() - startY);
            boolean intercept = shiftX > touchSlop;
            if (intercept) {
                if (getChildCount() <= 0) {
                    return super.onTouchEvent(e);
                }
                View firstView = getChildAt(0);
                View lastView = getChildAt(getChildCount() - 1);
                int left = firstView.getLeft();
                int right = lastView.getRight();
                // The first child is flush at the start when its left equals the left padding, and
                // a finger moving right pulls past it; the parent is released only if that child
                // is adapter item 0 and vertical travel is under twice the slop, e.g. under 16 px
                // for a slop of 8.
                if (initialPaddingLeft == left && e.getX() > startX) {
                    // 第一个view向右滑动，到达左边界，允许父布局拦截
                    if (getChildPosition(firstView) == 0 && shiftY < touchSlop * 2) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // The last child is flush at the end when width minus its right equals the right
                // padding. It must also be the adapter's last item.
                if (initialPaddingRight == getWidth() - right && e.getX() < startX) {
                    // 最后一个view向左滑动，到达右边界，允许父布局拦截
                    if (getChildPosition(lastView) == getAdapter().getItemCount() - 1 && shiftY < touchSlop * 2) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onTouchEvent(e);
    }


    /**
     * A null listener is allowed; dispatchTouchEvent then skips the lock and unlock calls.
     */
    public void setSlideBackCompatibleViewTouchListener(SlideBackTouchListener slideBackListener) {
        this.slideBackListener = slideBackListener;
    }
}
