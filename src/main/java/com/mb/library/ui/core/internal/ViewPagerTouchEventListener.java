package com.mb.library.ui.core.internal;

import android.view.MotionEvent;

/** Told of each touch event a pager in a scrolling list handles, so the list can hold back its own gestures. */
public interface ViewPagerTouchEventListener {
    void onPagerTouchEvent(MotionEvent event);
}
