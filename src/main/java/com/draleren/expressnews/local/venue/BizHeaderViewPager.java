/*
 * Forwards every touch to StretchPager unchanged, but first posts a PagerTouchEvent on the shared
 * EventBus carrying eventId: false on ACTION_DOWN, true on ACTION_UP or ACTION_CANCEL, and nothing
 * for other actions.
 */
package com.draleren.expressnews.local.venue;

import event.PagerTouchEvent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uis.stretch.StretchPager;

import bus.EventBus;

public class BizHeaderViewPager extends StretchPager {
    /**
     * Stays 0 until setEventId is called, so subscribers can only tell pagers apart once each has
     * its own id.
     */
    private int eventId;

    public BizHeaderViewPager(@NonNull Context context) {
        super(context);
    }

    public BizHeaderViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            EventBus.getInstance().post(new PagerTouchEvent(eventId, false));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getInstance().post(new PagerTouchEvent(eventId, true));
        }
        return super.dispatchTouchEvent(event);
    }

    public void setEventId(int eventId){
        this.eventId = eventId;
    }
}
