/*
 * Runs a repeating refresh through this handler's message queue. scheduleNext posts a delayed
 * message. Handling that message reads the listener's current index, calls onRefresh, then
 * schedules the next tick with that index's delay. The loop continues until the message is removed
 * or the callback is null.
 */
package com.draleren.expressnews.banner;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

public class RefreshHandler extends Handler {
    public interface TickListener {
        int currentIndex();
        void onRefresh();
    }

    TickListener callback;
    SparseIntArray delayOverrides;
    boolean enabled = true;
    long defaultDelay;

    public RefreshHandler(TickListener callback, long defaultDelay) {
        this.callback = callback;
        this.defaultDelay = defaultDelay;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only this message code is handled. It matches the code posted by scheduleNext.
        if (87108 == msg.what) {
            if (null != callback) {
                int currentIndex = callback.currentIndex();
                callback.onRefresh();
                scheduleNext(currentIndex);
            }
        }
    }

    /**
     * An override is used only when present and positive. A missing entry reads as -1, so with
     * default 3000 and an override of 0 the delay is still 3000.
     */
    private long delayFor(int index) {
        long delay = defaultDelay;
        if (null != delayOverrides) {
            long delayOverrideForIndex = delayOverrides.get(index, -1);
            if (delayOverrideForIndex > 0) {
                delay = delayOverrideForIndex;
            }
        }
        return delay;
    }

    public void scheduleNext(int index) {
        sendEmptyMessageDelayed(87108, delayFor(index));
    }
}
