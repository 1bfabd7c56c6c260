package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list that is as tall as all its rows, for use inside a scrolling parent. */
public class MNoScrollListView extends ListView {
    public MNoScrollListView(Context context) {
        super(context);
    }

    public MNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MNoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
