/*
 * Wheel adapter over an array that shows each element's toString in a single-line centred
 * TextView; a convertView that is a TextView is refilled, any other view is replaced by a new one.
 */
package com.dalnonor.sgccservice.city;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组数据的滚轮适配器，每项显示items[i].toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;
	private final DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as empty.
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = textView(convertView);
		// Out-of-range indices and null elements show as empty text rather than throwing.
		tv.setText(index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "");
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = textView(convertView);
		tv.setText("");
		return tv;
	}

	private TextView textView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView tv = new TextView(context);
		// Text size is in scaled pixels, so it follows the user's font-size setting.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setGravity(Gravity.CENTER);
		tv.setMaxLines(1);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Eight density-independent pixels, e.g. 16 pixels at density 2.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
