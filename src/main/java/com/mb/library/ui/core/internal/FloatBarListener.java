package com.mb.library.ui.core.internal;

import android.view.View;

/**
 * Asks the host to show its floating action bar (reply, like, copy …) for the list row at
 * position, anchored at the given view.
 */
public interface FloatBarListener {
    void showFloatBar(int position, View anchor);
}
