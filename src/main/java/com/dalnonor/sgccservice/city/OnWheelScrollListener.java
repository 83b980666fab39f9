/*
 * Two callbacks, each given the WheelView, for the start and the end of scrolling.
 */
package com.dalnonor.sgccservice.city;

public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
