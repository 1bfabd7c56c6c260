package com.mb.library.ui.widget.updownwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * The load-more footer of the app's list screens: a row with the pull-up hint, placed as the last
 * child of a SmartRefreshLayout.
 */
public class JClassicsFooter extends LinearLayout {
    private final TextView titleText;

    public JClassicsFooter(Context context) {
        this(context, null);
    }

    public JClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JClassicsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setText("上拉加载更多");
        addView(titleText);
    }

    /** Colours the footer behind its hint, so it blends with the list it closes. */
    public void setFooterBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
    }
}
