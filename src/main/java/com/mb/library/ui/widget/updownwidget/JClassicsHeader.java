package com.mb.library.ui.widget.updownwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The pull-to-refresh header of the app's list screens: a row with the pull hint, placed as the
 * first child of a SmartRefreshLayout.
 */
public class JClassicsHeader extends LinearLayout {
    private final TextView titleText;

    public JClassicsHeader(Context context) {
        this(context, null);
    }

    public JClassicsHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JClassicsHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setText("下拉刷新");
        addView(titleText);
    }

    /** Shows the given text as the header's title; 0 keeps the text as it is given, another value is a string resource used instead. */
    public void setTitleText(int textRes, String text) {
        titleText.setText(textRes != 0 ? getContext().getString(textRes) : text);
    }
}
