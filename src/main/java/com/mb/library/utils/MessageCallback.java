/*
 * Callback that WeakHandler forwards each received message to while the listener is still
 * reachable.
 */
package com.mb.library.utils;

import android.os.Message;

/**
 * 弱引用handler的消息回调
 */

public interface MessageCallback {
    void onMessage(Message msg);
}
