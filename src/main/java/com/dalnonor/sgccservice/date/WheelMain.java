/*
 * Builds a date picker from three DateWheelViews in the given view: year, cyclic month and cyclic
 * day. Year or month changes rebuild the day adapter for that month's length, and getTime reads
 * the three indices back as a date string.
 */
package com.dalnonor.sgccservice.date;

import android.view.View;

import com.dalnonor.sgccservice.R;

import java.util.Calendar;

/**
 * 年月日三个滚轮的组合，日的范围随年月（闰年）变化
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	private final View view;
	private DateWheelView wv_year;
	private DateWheelView wv_month;
	private DateWheelView wv_day;
	/** 屏幕高度，用来换算文字大小 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * month从0开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (DateWheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		// An index outside 0..110 is ignored by the non-cyclic year wheel, which keeps its
		// previous item.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (DateWheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (DateWheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day wheel gets its adapter only here, so the day index is set afterwards.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		DateOnWheelChangedListener listener = new DateOnWheelChangedListener() {
			@Override
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Listeners are added after the initial values, so those settings do not trigger
		// updateDays.
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		// screenheight is read here, so it must be set before this call; e.g. 1920 gives 57.6
		// pixel text.
		if (screenheight > 0) {
			float textSize = screenheight / 100f * 3;
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
		}
	}

	/** 按当前年月设置日的范围 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// The month index is zero-based like Calendar's months; clear resets the fields so only
		// this date counts.
		c.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// setAdapter keeps the day, or moves it to the last day when the month is shorter.
		wv_day.setAdapter(new NumericWheelAdapter(1, max));
	}

	/** "年-月-日"，月从1开始 */
	public String getTime() {
		return (wv_year.getCurrentItem() + START_YEAR) + "-" + (wv_month.getCurrentItem() + 1) + "-"
				+ (wv_day.getCurrentItem() + 1);
	}
}
