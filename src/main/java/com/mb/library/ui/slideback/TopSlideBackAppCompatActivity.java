package com.mb.library.ui.slideback;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

/**
 * A page that slides in from the bottom and is closed by dragging it down (instead of the
 * sideways swipe-back): a downward drag moves the content with the finger while the scroll view
 * given to {@link #setSlideScrollView(View)} is at its top; released past a quarter of its height
 * the page slides out to the bottom, otherwise it springs back.
 */
public abstract class TopSlideBackAppCompatActivity extends SlideBackAppCompatActivity {

    private View slideScrollView;
    private float downY;
    private boolean dragging;
    private int touchSlop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackEnabled(false);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /** The list whose top edge allows the drag-down. */
    protected void setSlideScrollView(View scrollView) {
        this.slideScrollView = scrollView;
    }

    private View content() {
        return findViewById(android.R.id.content);
    }

    private boolean scrolledToTop() {
        return slideScrollView == null || !slideScrollView.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getRawY() - downY;
                if (!dragging && dy > touchSlop && scrolledToTop()) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging && content != null) {
                    content.setTranslationY(Math.max(0, dy));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && content != null) {
                    dragging = false;
                    if (content.getTranslationY() > content.getHeight() / 4f) {
                        finishWithSlide();
                    } else {
                        content.animate().translationY(0).setDuration(200).start();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Closes the page, sliding it out to the bottom. */
    protected void finishWithSlide() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /** Closes the page at once, without an animation. */
    protected void finishDirectly() {
        finish();
        overridePendingTransition(0, 0);
    }
}
