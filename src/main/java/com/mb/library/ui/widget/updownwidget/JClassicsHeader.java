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
    private final android.util.SparseArray<String> stateTexts = new android.util.SparseArray<>();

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
     * Sets the title of a state of the header (0: pulling down, the state the header shows while it is
     * drawn); the other states keep their text for when the header shows them.
     */
    public void setTitleText(int state, String text) {
        stateTexts.put(state, text);
        if (state == 0) {
            titleText.setText(text);
        }
    }
}
