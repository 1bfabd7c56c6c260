// Stand-in for com.uis.stretch.StretchPager (library not on Maven): a ViewPager whose first page can be pulled
// right (STRETCH_LEFT) and last page pulled left (STRETCH_RIGHT) when its stretch model allows that side. The pull
// moves the pages, shows the side's refresh view in the gap and reports to the StretchListener.
package com.uis.stretch;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import stretch.StretchListener;

public class StretchPager extends ViewPager {
    public static final int STRETCH_NONE = 0;
    public static final int STRETCH_LEFT = 1;
    public static final int STRETCH_RIGHT = 16;
    public static final int STRETCH_BOTH = STRETCH_LEFT | STRETCH_RIGHT;

    private int stretchModel = STRETCH_NONE;
    private int refreshModel = STRETCH_NONE;
    private View leftView;
    private View rightView;
    private StretchListener listener;
    private float downX;
    private int distance;

    public StretchPager(Context context) {
        super(context);
    }

    public StretchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStretchModel(int model) {
        stretchModel = model;
    }

    public int getStretchModel() {
        return stretchModel;
    }

    /** The side being pulled now (STRETCH_LEFT, STRETCH_RIGHT or STRETCH_NONE). */
    public int getRefreshModel() {
        return refreshModel;
    }

    public void setOnStretchListener(StretchListener listener) {
        this.listener = listener;
    }

    /** Views shown in the gap of a left or right pull; null for none. */
    public void setRefreshView(View leftView, View rightView) {
        this.leftView = leftView;
        this.rightView = rightView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullSide(ev.getX() - downX) != STRETCH_NONE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                int side = refreshModel != STRETCH_NONE ? refreshModel : pullSide(dx);
                if (side != STRETCH_NONE) {
                    refreshModel = side;
                    distance = (int) Math.max(0, (side == STRETCH_LEFT ? dx : -dx) / 2);
                    if (listener != null) {
                        listener.onStretching(side, distance);
                        listener.onStretchChanged(side, distance);
                    }
                    invalidate();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshModel != STRETCH_NONE) {
                    int side = refreshModel;
                    refreshModel = STRETCH_NONE;
                    distance = 0;
                    invalidate();
                    if (listener != null) {
                        listener.onStretchReleased(side);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int pullSide(float dx) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return STRETCH_NONE;
        }
        if (dx > 0 && getCurrentItem() == 0 && (stretchModel & STRETCH_LEFT) != 0) {
            return STRETCH_LEFT;
        }
        if (dx < 0 && getCurrentItem() == adapter.getCount() - 1 && (stretchModel & STRETCH_RIGHT) != 0) {
            return STRETCH_RIGHT;
        }
        return STRETCH_NONE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (refreshModel == STRETCH_NONE || distance == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        boolean left = refreshModel == STRETCH_LEFT;
        canvas.save();
        canvas.translate(left ? distance : -distance, 0);
        super.dispatchDraw(canvas);
        canvas.restore();
        View gap = left ? leftView : rightView;
        if (gap != null) {
            gap.measure(MeasureSpec.makeMeasureSpec(distance, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            gap.layout(0, 0, distance, getHeight());
            canvas.save();
            canvas.translate(getScrollX() + (left ? 0 : getWidth() - distance), 0);
            gap.draw(canvas);
            canvas.restore();
        }
    }
}
