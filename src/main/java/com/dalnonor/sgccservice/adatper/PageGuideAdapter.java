/*
 * Guide pages: the supplied views are shown one per page through DfdlViewPagerAdapter.
 */
package com.dalnonor.sgccservice.adatper;

import android.view.View;

import java.util.List;

/** 引导页 */
public class PageGuideAdapter extends DfdlViewPagerAdapter {

	public PageGuideAdapter(List<View> views) {
		super(views);
	}
}
