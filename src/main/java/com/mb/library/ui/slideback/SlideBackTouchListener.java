package com.mb.library.ui.slideback;

/**
 * Told when a horizontally scrolling child is touched (lock: the page's swipe-back must not take
 * the gesture) and released (unlock).
 */
public interface SlideBackTouchListener {
    void lockSlideBack();

    void unlockSlideBack();
}
