/*
 * Pages the supplied views exactly as DfdlViewPagerAdapter does, one view per page.
 */
package com.dalnonor.sgccservice.adatper;

import android.view.View;

import java.util.List;

/** 首页本地轮播图：图片已设为各页背景 */
public class MyHomePageAdapter extends DfdlViewPagerAdapter {

	public MyHomePageAdapter(int[] imageResIds, List<View> views) {
		super(views);
	}
}
