package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner strip inside a paged screen: a fling moves one banner at a time, and while the strip can still move
 * in the swipe's direction the surrounding pager is kept from taking the gesture. A single banner, or a swipe past
 * the first or last banner, leaves the gesture to the pager.
 */
@SuppressWarnings("deprecation")
public class AdGallery extends Gallery {
    public ViewPager mViewPager;
    public boolean isSigle;
    public boolean isFirst = true;
    public boolean isLast;
    private float downX;

    public AdGallery(Context context) {
        super(context);
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int key = e2 != null && e1 != null && e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(key, null);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mViewPager != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    mViewPager.requestDisallowInterceptTouchEvent(!isSigle);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    boolean toPager = isSigle || (dx > 0 && isFirst) || (dx < 0 && isLast);
                    mViewPager.requestDisallowInterceptTouchEvent(!toPager);
                    break;
                default:
                    mViewPager.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
