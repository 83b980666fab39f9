/*
 * Receives a WheelView and the index of the item that was clicked.
 */
package com.dalnonor.sgccservice.city;

public interface OnWheelClickedListener
{
	void onItemClicked(WheelView wheel, int itemIndex);
}
