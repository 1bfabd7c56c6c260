/*
 * Frame layout that turns a mostly vertical one-finger swipe into a swipe-to-close.
 * onInterceptTouchEvent records the touch-down in screen coordinates and takes over the gesture
 * once the finger travels vertically past the touch slop; onTouchEvent then moves the first child
 * with the finger through move, which also reports the offset and a fading alpha. On release,
 * release either finishes the hosting activity or animates the child back to rest.
 */
package com.mb.library.ui.widget.image;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a full-screen picture so it can be dragged down (or up) to close the preview: while dragging, the content
 * follows the finger and the listener gets the offset; letting go past a quarter of the height closes the
 * activity, otherwise the content springs back.
 */
public class FingerHelper extends FrameLayout {
    public interface OnAlphaChangeListener {
        /** The current vertical offset of the content, in pixels. */
        void onTranslationYChanged(float translationY);

        /** The background alpha (1 opaque .. 0 clear) that goes with the offset. */
        void onAlphaChanged(float alpha);
    }

    private OnAlphaChangeListener listener;
    /**
     * The system's minimum travel before a motion counts as a drag, scaled for the screen density.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public FingerHelper(Context context) {
        this(context, null);
    }

    public FingerHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used for the start and for every later move, so dy is
                // the finger's travel on the screen.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Multi-finger gestures are left to the child.
                if (ev.getPointerCount() == 1) {
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    // A drag needs vertical travel beyond the slop and more than twice the
                    // horizontal travel, e.g. with a slop of 24, dy 30 and dx 10 qualify but dy 30
                    // and dx 20 do not.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > 2 * Math.abs(dx)) {
                        dragging = true;
                        // Returning true takes the gesture from the child, so the following events
                        // arrive in onTouchEvent.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that never became a drag are handled as usual.
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the original down point, not from where the slop was
                // passed.
                move(ev.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release(ev.getRawY() - downY);
                return true;
            default:
                return true;
        }
    }

    private View content() {
        // The first child is moved if there is one; otherwise the layout itself is.
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    private void move(float dy) {
        content().setTranslationY(dy);
        if (listener != null) {
            listener.onTranslationYChanged(dy);
            // The height is at least 1 so the division works before layout; e.g. height 2000 and
            // dy 500 give alpha 0.75, and dy beyond the height clamps to 0.
            float h = Math.max(1, getHeight());
            listener.onAlphaChanged(Math.max(0f, 1f - Math.abs(dy) / h));
        }
    }

    private void release(float dy) {
        // A quarter of the height in either direction closes the page, e.g. more than 500 px on a
        // 2000 px view, but only when the context is an Activity; otherwise the content springs
        // back.
        if (Math.abs(dy) > getHeight() / 4f && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
            return;
        }
        // Springs back over 200 ms, routing each frame through move so the listener sees the alpha
        // climb back to 1.
        ValueAnimator back = ValueAnimator.ofFloat(dy, 0f);
        back.setDuration(200);
        back.addUpdateListener(a -> move((Float) a.getAnimatedValue()));
        back.start();
    }
}
