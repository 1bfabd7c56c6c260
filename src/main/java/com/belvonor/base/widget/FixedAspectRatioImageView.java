package com.belvonor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width by a fixed ratio (height / width; 0 leaves the height to the
 * layout), with optionally rounded corners.
 */
public class FixedAspectRatioImageView extends AppCompatImageView {

    private float aspectRatio;
    private float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public FixedAspectRatioImageView(Context context) {
        super(context);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the height / width ratio. Returns whether it changed (the view then lays itself out again).
     */
    public boolean setAspectRatio(float ratio) {
        if (ratio == aspectRatio) {
            return false;
        }
        aspectRatio = ratio;
        requestLayout();
        return true;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /** Corner radius in pixels; 0 draws square corners. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * aspectRatio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
