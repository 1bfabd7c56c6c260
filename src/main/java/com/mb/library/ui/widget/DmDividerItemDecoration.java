package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A list divider of the given orientation, drawn with the given drawable (the system list divider
 * when none is given).
 */
public class DmDividerItemDecoration extends DividerItemDecoration {

    public DmDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public DmDividerItemDecoration(Context context, int orientation, @DrawableRes int drawableRes) {
        super(context, orientation);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            setDrawable(drawable);
        }
    }
}
