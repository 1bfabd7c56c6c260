/*
 * Shows an image cropped to the circle inscribed in the view, with an optional ring around it. The
 * constructor installs an outline provider that computes the circle and turns on clipping to it,
 * so the image and anything drawn later are cut to that circle. onDraw draws the image first and
 * then the ring, and onSizeChanged makes the outline be computed again whenever the view's size
 * changes.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view shown as a circle (avatars): the view is clipped to the circle inscribed in it,
 * with an optional ring (border) drawn along its edge.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The circle's diameter is the shorter side, centred along the longer side: a
                // 100x60 view gives size 60, left 20, top 0, so the oval spans 20..80 by 0..60.
                int size = Math.min(view.getWidth(), view.getHeight());
                int left = (view.getWidth() - size) / 2;
                int top = (view.getHeight() - size) / 2;
                outline.setOval(left, top, left + size, top + size);
            }
        });
        // Without clipping, the outline would only shape the shadow and the image would still draw
        // as a rectangle.
        setClipToOutline(true);
    }

    /** The ring's width in px; 0 draws none. */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 0 or less skips the ring.
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside the clip: 100x60 with width 4 gives 30 - 2 = 28, so the ring
            // covers radii 26..30.
            float radius = Math.min(getWidth(), getHeight()) / 2f - borderWidth / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outline provider reads the current size, so without this the circle would keep the
        // old dimensions.
        invalidateOutline();
    }
}
