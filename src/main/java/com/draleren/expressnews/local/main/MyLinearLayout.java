package com.draleren.expressnews.local.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

/**
 * A header block that tells its listener (the page's ViewPager) about every touch it gets, so the pager can hold
 * its own paging while the user drags a strip inside this block.
 */
public class MyLinearLayout extends LinearLayout {

    private ViewPagerTouchEventListener touchEventListener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPagerTouchEventListener(ViewPagerTouchEventListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            touchEventListener.onPagerTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
