/*
 * Receives a WheelView together with its old and new integer values.
 */
package com.dalnonor.sgccservice.city;

public interface OnWheelChangedListener
{
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
