/*
 * Handler that holds its MessageCallback only weakly, so pending messages do not keep the listener
 * alive. Messages that arrive after the listener is collected are dropped.
 */
package com.mb.library.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    WeakReference<MessageCallback> listenerRef;

    public WeakHandler(MessageCallback listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onMessage(msg);
        }
    }
}
