/*
 * Listener that receives dispatched touch events and returns a boolean result.
 */
package com.mb.library.ui.core.internal;

import android.view.MotionEvent;

public interface MyOnTouchListener {
  public boolean dispatchTouchEvent(MotionEvent event);
}
