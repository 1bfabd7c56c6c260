package com.draleren.expressnews.local.venue.recommendation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import display.DensityUtils;

/**
 * The line on a dish page that tells how the upload of the user's dish photos stands; hidden until the page shows it.
 */
public class UploadDishesPicStatusView extends TextView {

    public UploadDishesPicStatusView(Context context) {
        this(context, null);
    }

    public UploadDishesPicStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(8);
        setPadding(padding, padding, padding, padding);
        setTextSize(13);
        setVisibility(View.GONE);
    }
}
