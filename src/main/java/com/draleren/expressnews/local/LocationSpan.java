/*
 * Makes a span that reserves room for a square icon plus dp margins and draws the icon before the
 * covered text. getSize and draw size the icon the same way, from the paint's text size, and turn
 * dp into pixels with the density read once in the constructor, so the width measured matches what
 * is drawn. The setters only store dp values for the next measure and draw.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Draws a location pin in front of the text it covers (a city name), both sized to the line's text. Margins and
 * the top offset are in dp: the left margin comes before the pin, the right margin after the text.
 */
public class LocationSpan extends ReplacementSpan {

    private final Drawable icon;
    private final float density;
    private int leftMargin;
    private int rightMargin;
    private int topOffset;

    public LocationSpan(Context context, int iconRes) {
        this.icon = ContextCompat.getDrawable(context, iconRes);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setLeftMargin(int dp) {
        this.leftMargin = dp;
    }

    public void setRightMargin(int dp) {
        this.rightMargin = dp;
    }

    public void setTopOffset(int dp) {
        this.topOffset = dp;
    }

    private int iconSize(Paint paint) {
        return Math.round(paint.getTextSize());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Example: text size 42px, density 3, left 4dp, right 2dp and text 120px wide give 18 + 42
        // + 120 = 180px; the right margin is only trailing space.
        float width = (leftMargin + rightMargin) * density + iconSize(paint) + paint.measureText(text, start, end);
        if (fm != null) {
            // Copies the paint's own metrics so the line gets the text's usual height.
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return Math.round(width);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        int size = iconSize(paint);
        float left = x + leftMargin * density;
        if (icon != null) {
            // Centres the icon between the line's top and bottom, then shifts it by the dp offset:
            // top 0, bottom 60, size 42 and offset 2dp at density 3 give 9 + 6 = 15.
            int iconTop = (top + bottom - size) / 2 + Math.round(topOffset * density);
            icon.setBounds(Math.round(left), iconTop, Math.round(left) + size, iconTop + size);
            icon.draw(canvas);
        }
        // The text starts after the icon's width even when the drawable is null, which keeps it
        // inside the space getSize reserved.
        canvas.drawText(text, start, end, left + size, y, paint);
    }
}
