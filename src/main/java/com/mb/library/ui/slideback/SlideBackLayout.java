/*
 * Drives the swipe with a ViewDragHelper. Touch events reach the helper only while swiping is
 * enabled and a child exists, and DragCallback decides which gestures may capture the content,
 * clamps its position and settles it on release. The content's offset is kept in contentLeft so
 * that a relayout during or after a drag does not snap it back. Settling is animated through
 * computeScroll, which keeps redrawing until the helper stops.
 */
package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds the activity's content and lets the user drag it off to the right to close the page.
 * The listener hears the progress (0 = in place, 1 = gone), the drag coming to rest and the
 * completed swipe. With edge mode on, a drag must start at the left edge.
 */
public class SlideBackLayout extends FrameLayout {

    public interface SlideBackListener {
        void onSlideBackIdle();

        void onSlideBackComplete();

        void onSlideBackProgress(float progress);
    }

    /** A release past this part of the width, or a fling to the right, completes the swipe. */
    private static final float COMPLETE_FRACTION = 0.4f;

    private final ViewDragHelper dragHelper;
    private SlideBackListener listener;
    private boolean swipeEnabled = true;
    private boolean edgeEnabled = true;
    private boolean edgeTouched;
    private View contentView;
    /**
     * The content's last left offset in pixels, set on every position change and reapplied in
     * onLayout; 0 means in place.
     */
    private int contentLeft;

    public SlideBackLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlideBackLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // Only the left edge is tracked, so onEdgeTouched and onEdgeDragStarted report that edge
        // alone.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnSlideBackCompleteListener(SlideBackListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setEdgeEnabled(boolean enabled) {
        this.edgeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    private View content() {
        // The first child seen is cached and used from then on.
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        return contentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || content() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture must touch the edge again before edge mode lets it capture the
            // content.
            edgeTouched = false;
        }
        // The helper can throw on an inconsistent pointer stream; such an event is then not
        // intercepted.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || content() == null) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Passing true moves the settle one step per frame until the content reaches its target.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View child = content();
        if (child != null && contentLeft != 0) {
            // super.onLayout puts the child back at its laid-out left; for example, contentLeft
            // 300 with the child at 0 shifts it right by 300.
            child.offsetLeftAndRight(contentLeft - child.getLeft());
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // With edge mode off, any touch on the content may capture it; with it on, only a
            // gesture whose down touched the left edge.
            return swipeEnabled && child == content() && (!edgeEnabled || edgeTouched);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            edgeTouched = (edgeFlags & ViewDragHelper.EDGE_LEFT) != 0;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            View child = content();
            if (swipeEnabled && child != null) {
                edgeTouched = true;
                // A drag that starts at the edge is captured directly, even if tryCaptureView
                // would have refused it.
                dragHelper.captureChildView(child, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper start horizontal drags and size its settle time.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps left within 0 and the width: with width 1080, left -50 gives 0 and left 1200
            // gives 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            if (listener != null && getWidth() > 0) {
                // For example, left 540 of width 1080 reports 0.5.
                listener.onSlideBackProgress(Math.min(1f, left / (float) getWidth()));
            }
            if (left >= getWidth() && listener != null) {
                listener.onSlideBackComplete();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            // With width 1080, a slow release at left 500 (over 432) completes and one at 400
            // springs back to 0; a rightward fling above the minimum velocity completes from any
            // position.
            boolean complete = xvel > dragHelper.getMinVelocity() || releasedChild.getLeft() > width * COMPLETE_FRACTION;
            dragHelper.settleCapturedViewAt(complete ? width : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Idle is reported only when the content rests back at 0, not after a completed swipe.
            if (state == ViewDragHelper.STATE_IDLE && listener != null && contentLeft == 0) {
                listener.onSlideBackIdle();
            }
        }
    }
}
