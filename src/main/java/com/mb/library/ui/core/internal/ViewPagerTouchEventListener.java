package com.mb.library.ui.core.internal;

import android.view.MotionEvent;

/**
 * Receives every touch event a pager's container dispatches, so the host can tell when the user
 * is dragging the pager.
 */
public interface ViewPagerTouchEventListener {
    void onPagerTouchEvent(MotionEvent event);
}
