package com.mb.library.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose height follows its pages: each page tells its size through the adapter's fillPageHeight, and while
 * the user swipes the height moves smoothly from the current page's to the next one's.
 */
public class RedBookViewPager extends ViewPager {

    /** Adapter whose pages can differ in height. */
    public abstract static class RedBookBaseAdapter extends PagerAdapter {
        /** Writes the page's width and height into sp[0] and sp[1]; leaving them untouched keeps the defaults. */
        public abstract void fillPageHeight(int position, int[] sp);
    }

    private boolean scrollEnabled = true;

    public RedBookViewPager(Context context) {
        this(context, null);
    }

    public RedBookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateHeight(position, positionOffset);
            }
        });
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        post(() -> updateHeight(getCurrentItem(), 0f));
    }

    private int pageHeight(RedBookBaseAdapter a, int position) {
        int[] sp = {getWidth(), -1};
        if (position >= 0 && position < a.getCount()) a.fillPageHeight(position, sp);
        return sp[1];
    }

    private void updateHeight(int position, float offset) {
        if (!(getAdapter() instanceof RedBookBaseAdapter)) return;
        RedBookBaseAdapter a = (RedBookBaseAdapter) getAdapter();
        int from = pageHeight(a, position);
        int to = offset > 0 ? pageHeight(a, position + 1) : from;
        if (from <= 0) return;
        if (to <= 0) to = from;
        int h = Math.round(from + (to - from) * offset);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height != h) {
            lp.height = h;
            setLayoutParams(lp);
        }
    }
}
