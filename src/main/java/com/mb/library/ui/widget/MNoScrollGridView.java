package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, for use inside a scrolling parent. A touch that lands beside the items
 * is offered to a listener: when it doesn't take it, the touch goes to the grid's parent (so a tap on the empty
 * part of a card still opens the card).
 */
public class MNoScrollGridView extends GridView {
    public interface OnTouchInvalidPositionListener {
        /** Whether the grid keeps a touch that is on no item. */
        boolean onTouchInvalidPosition(int position);
    }

    private OnTouchInvalidPositionListener touchInvalidPositionListener;

    public MNoScrollGridView(Context context) {
        super(context);
    }

    public MNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MNoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.touchInvalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        if (touchInvalidPositionListener != null && isEnabled()) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position == INVALID_POSITION) {
                return touchInvalidPositionListener.onTouchInvalidPosition(position);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
