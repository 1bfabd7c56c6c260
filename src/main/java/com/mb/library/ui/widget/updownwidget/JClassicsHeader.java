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

    /**
     * Sets the title of a state of the header. Only the pulling-down state (0) has a title in this
     * header, so the texts of other states are not shown.
     */
    public void setTitleText(int state, String text) {
        if (state == 0) {
            titleText.setText(text);
        }
    }
}
