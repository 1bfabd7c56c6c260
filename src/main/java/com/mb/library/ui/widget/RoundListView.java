/*
 * Clips the list's drawn children to a rounded rectangle the size of the view, rebuilding the clip
 * path whenever the size changes.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list drawn with rounded corners (the card-style lists of the @-mention screens). */
public class RoundListView extends ListView {
    private final Path clip = new Path();
    private final float radius;

    public RoundListView(Context context) {
        this(context, null);
    }

    public RoundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp corner radius in pixels, for example 12 px at density 2.0.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first, or the old rectangle would stay in the path and the clip would cover both
        // sizes.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore limit the clip to child drawing; the background is drawn before
        // dispatchDraw and is not clipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
