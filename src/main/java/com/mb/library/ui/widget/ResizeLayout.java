/*
 * Passes each size change of this frame layout, after the base handling, to one listener with the
 * new and old width and height in pixels.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout that reports its size changes (the soft keyboard opening or closing shrinks or grows it). */
public class ResizeLayout extends FrameLayout {
    public interface OnResizeListener {
        /**
         * On the first layout, oldw and oldh are 0.
         */
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the listener set last is called; with none set, the change is only handled by the
        // base.
        if (listener != null) listener.OnResize(w, h, oldw, oldh);
    }
}
