/*
 * Routes each touch gesture either through the pull-to-refresh handling or straight to the child
 * content, deciding once a clear direction appears. Every constructor ends in initHeader, which
 * installs the header and reads the touch slop used as the threshold. The per-gesture state downX,
 * downY, isDragging and directionLocked is reset on down, updated by moves until a direction
 * locks, and cleared on up or cancel. The last-update setters only forward to the header.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh layout that installs PtrDmHeader in every constructor. Once per gesture it
 * decides whether touches go straight to the content (dispatchTouchEventSupper) or through the
 * pull-to-refresh dispatch.
 */
public class XPtrClassicFrameLayout extends PtrFrameLayout {

    private PtrDmHeader header;

    public XPtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public XPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public XPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {

        header = new PtrDmHeader(getContext());
        setHeaderView(header);
        // The header is registered as a UI handler as well as set as the header view, so it also
        // receives refresh state changes.
        addPtrUIHandler(header);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // One paging slop value serves as the threshold for both axes in dispatchTouchEvent.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    private int touchSlop;
    private float downX;
    private float downY;
    private boolean isDragging;
    private boolean directionLocked;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start point of the gesture; later moves measure total distance from here, not
                // from the previous move.
                downY = ev.getY();
                downX = ev.getX();
                isDragging = false;
                directionLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!directionLocked) {//只让directionLocked一次定viewPager和上下滑动
                    isDragging = true;
                    float y = ev.getY();
                    float x = ev.getX();

                    float difX = Math.abs(x - downX);
                    float difY = Math.abs(y - downY);

                    // Equal distances leave the direction open. With a slop of 16, a move of dx
                    // 20, dy 5 locks horizontal, and dx 5, dy 20 locks vertical. Until one locks,
                    // every move goes straight to the content.
                    if (difX != difY) {
                        // A horizontal lock keeps isDragging true for the rest of the gesture, so
                        // later moves skip the refresh handling even if they turn vertical.
                        if (difX > touchSlop && difX > difY) {
                            isDragging = true;//不去管滑动方向，设置viewpager滑动优先
                            directionLocked = true;
                        } else if (difY > touchSlop) {
                            // A vertical lock sends every later move of this gesture through the
                            // pull-to-refresh dispatch.
                            isDragging = false;
                            directionLocked = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cleared before the check below, so the up or cancel event itself always goes
                // through the pull-to-refresh dispatch, whichever way the gesture locked.
                isDragging = false;
                directionLocked = false;
                break;
        }
        if (isDragging) {//如果是viewPager去触发ViewPager的分发
            return dispatchTouchEventSupper(ev);
        } else {//如果不是就直接触发自己的
            return super.dispatchTouchEvent(ev);
        }
    }

    public PtrDmHeader getHeader() {
        return header;
    }

    /**
     * Forwarded to the header, which initHeader creates in every constructor.
     */
    public void setLastUpdateTimeKey(String key) {
        if (header != null) {
            header.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object obj) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(obj);
        }
    }

}
