package com.valnozo.framework.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Interface that allows controlling of the EmptyView of Views.
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls upto Views's setEmptyView method
	 * 
	 */
	public void setEmptyViewInternal(View emptyView);
	
	/**
	 * Should call PullToRefreshBase's setEmptyView method, which in turn calls 
	 * through to {@link #setEmptyViewInternal(View)}.  
	 */
	public void setEmptyView(View emptyView);
	
}
