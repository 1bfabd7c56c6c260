/*
 * Host contract for adding and removing MyOnTouchListener instances so that they receive touch
 * events.
 */
package com.mb.library.ui.core.internal;

public interface TouchListenerImpl {
	public void registerMyOnTouchListener(MyOnTouchListener onTouchListener);

	public void unregisterMyOnTouchListener(MyOnTouchListener onTouchListener);
}
