package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside a slide-back page: past its first page a horizontal drag belongs to the
 * pager, so the page's swipe-back is kept from taking it; on the first page a drag to the right
 * may still close the page. A SlideBackTouchListener is told when a touch starts and ends.
 */
public class SlideBackCompatibleViewPager extends ViewPager {

    private SlideBackTouchListener slideBackListener;

    public SlideBackCompatibleViewPager(Context context) {
        super(context);
    }

    public SlideBackCompatibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideBackCompatibleViewTouchListener(SlideBackTouchListener listener) {
        this.slideBackListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (getCurrentItem() > 0 && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (slideBackListener != null && getCurrentItem() > 0) {
                slideBackListener.lockSlideBack();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (slideBackListener != null) {
                slideBackListener.unlockSlideBack();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
