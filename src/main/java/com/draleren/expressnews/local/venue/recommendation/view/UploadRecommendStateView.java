/*
 * Builds a one-row bar in code: a message text that stretches across the row and an action text at
 * its end. The screen fills the message through setMessage and hooks the action through
 * setOnClickRecommendListener; the view keeps no state beyond its two children.
 */
package com.draleren.expressnews.local.venue.recommendation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import display.DensityUtils;

/**
 * The bar that reports a dish photo upload: the state message ("uploading…", the result) and a "recommend" button
 * that leads on to recommending the dish. setMessage shows the bar.
 */
public class UploadRecommendStateView extends LinearLayout {

    private final TextView messageView;
    private final TextView recommendView;

    public UploadRecommendStateView(Context context) {
        this(context, null);
    }

    public UploadRecommendStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding is 12dp and vertical padding is half of that, so 6dp.
        int padding = DensityUtils.dp2px(12);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundColor(0xcc000000);
        messageView = new TextView(context);
        messageView.setTextColor(0xffffffff);
        messageView.setTextSize(13);
        // Zero width with weight 1 gives the message all the width the action text leaves, so a
        // long message wraps instead of pushing the action off the row.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        recommendView = new TextView(context);
        recommendView.setTextColor(0xffffcc00);
        recommendView.setTextSize(13);
        recommendView.setText("去推荐");
        addView(recommendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(String message) {
        messageView.setText(message);
        setVisibility(View.VISIBLE);
    }

    /**
     * Only the action text gets the listener; taps on the message do not reach it.
     */
    public void setOnClickRecommendListener(View.OnClickListener listener) {
        recommendView.setOnClickListener(listener);
    }
}
