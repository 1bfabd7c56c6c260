package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The picture pager at the top of a detail page: as high as it is wide (square pictures). */
public class DetailHeaderViewPager extends ViewPager {

    public DetailHeaderViewPager(Context context) {
        super(context);
    }

    public DetailHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
