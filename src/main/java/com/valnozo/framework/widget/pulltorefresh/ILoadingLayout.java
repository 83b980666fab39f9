/*
 * Sets how a pull-to-refresh loading layout looks. That covers the label shown for each pull
 * state, the last-updated text, the loading image and the text typeface.
 */
package com.valnozo.framework.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows controlling of the Loading Layouts. 
 * 
 */
public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setTextTypeface(Typeface tf);
	
}
