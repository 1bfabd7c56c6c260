package com.bigkoo.snappingstepper.listener;

import android.view.View;

/**
 *  A callback that notifies clients when the value has been changed, includes the
 *  boolean parameter for identifying whether the change was triggered by the user.
 *  
 */
public interface SnappingStepperValue2ChangeListener
{
	/**
	 * Called when the value has changed.
	 * 
	 *  @param view the view associated with this listener
	 *  @param value the current value
	 *  @param fromUser true if the value was changed by the user
	 */
	void onValueChange(View view, int value, boolean fromUser, int viewPos);
}
