package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * The scrolling body of the app's slide-back screens: a NestedScrollView, so the nested lists and
 * the refresh layout around it scroll together.
 */
public class DmSlideNestedScrollView extends NestedScrollView {
    public DmSlideNestedScrollView(Context context) {
        super(context);
    }

    public DmSlideNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DmSlideNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
