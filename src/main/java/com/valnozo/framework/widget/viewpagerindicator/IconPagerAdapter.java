/*
 * Gives the icon resource for each page, along with the page count.
 */
package com.valnozo.framework.widget.viewpagerindicator;

public interface IconPagerAdapter {
	
	int getIconResId(int index);
	
	// From PagerAdapter
	int getCount();
}
