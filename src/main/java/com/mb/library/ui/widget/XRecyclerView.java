/*
 * Decides during intercept both whether the parent may take the gesture and whether this list
 * starts scrolling, comparing the active pointer's travel on each axis with the axes the layout
 * manager can scroll. Down blocks parent interception, moves keep it blocked or release it
 * depending on the dominant axis, and up or cancel release it. lastX, lastY and activePointerId
 * follow one pointer through multi-touch, and setScrollingTouchSlop keeps touchSlop in step with
 * the slop RecyclerView itself uses.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    /**
     * Rounded position of the active pointer where it went down or took over; moves never update
     * it, so dx and dy are total travel from that point.
     */
    private int lastX;
    private int lastY;
    /**
     * -1 until the first down; a move whose event lacks this id is not intercepted.
     */
    private int activePointerId = -1;
    private int touchSlop;
    public XRecyclerView(Context context) {
        this(context, null);
    }
    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so touchSlop is always set from the default touch
     * slop.
     */
    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);
        int x;
        int y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Blocks the parent before any movement, so it cannot take the gesture until a
                    // move shows a direction.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                lastX = (int) (e.getX() + 0.5f);
                lastY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newly landed pointer takes over tracking and resets the origin, so travel is
                // measured from where it touched down.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                lastX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                lastY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
            }
            return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_UP: {
                // When the tracked pointer lifts, another remaining pointer becomes the tracked one.
                if (MotionEventCompat.getPointerId(e, actionIndex) == activePointerId) {
                    // With two pointers, if index 0 lifts, index 1 is tracked; when any other
                    // index lifts, index 0 is tracked.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(e, newIndex);
                    lastX = (int) (MotionEventCompat.getX(e, newIndex) + 0.5f);
                    lastY = (int) (MotionEventCompat.getY(e, newIndex) + 0.5f);
                }
            }
            return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(
                        e, activePointerId);
                if (index < 0) {
                    return false;
                }

                x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // Applies only before RecyclerView's own drag starts; once dragging, super decides
                // alone.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    int dx = x - lastX;
                    int dy = y - lastY;

                    boolean startScroll = false;
                    // A layout manager must be set before touches arrive, since both calls go
                    // through it.
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // Passing slop on a scrollable axis starts a scroll; when both axes scroll,
                    // either axis past slop is enough even if it is not the dominant one.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // Example on a vertical-only list with slop 8: dx 3, dy 12 keeps the parent
                    // blocked and returns super's answer; dx 12, dy 3 leaves startScroll false,
                    // reaches the else branch, releases the parent and returns false.
                    if (getParent() != null) {
                        if (canScrollHorizontally && Math.abs(dx) > 0 && Math.abs(dx) >= Math.abs(dy)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return startScroll && (super.onInterceptTouchEvent(e));
                        } else if (canScrollVertically && Math.abs(dy) > 0 && Math.abs(dy) >= Math.abs(dx)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return startScroll && (super.onInterceptTouchEvent(e));
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return startScroll && (super.onInterceptTouchEvent(e));
                        }
                    } else {
                        return startScroll && (super.onInterceptTouchEvent(e));
                    }
                }
                return super.onInterceptTouchEvent(e);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (getParent() != null) {
                    // Releases the parent at the end of the gesture so the next gesture starts
                    // unblocked.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return super.onInterceptTouchEvent(e);
            }
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            // Follows the same slop choice made by super; any other constant leaves touchSlop
            // unchanged.
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
                break;
        }
    }
}
