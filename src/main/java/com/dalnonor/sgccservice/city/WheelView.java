/*
 * Wheel for province, city and district choice that draws each row by asking a WheelViewAdapter to
 * fill one reused view, then measuring, laying out and drawing it at the row's position. Item
 * height comes from measuring the first item once and stays cached until the adapter or its data
 * changes. Changes of the current item go to every registered OnWheelChangedListener.
 */
package com.dalnonor.sgccservice.city;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择用的滚轮，条目由WheelViewAdapter提供的View画出
 */
public class WheelView extends AbstractWheel {

	private WheelViewAdapter viewAdapter;
	private View itemView;
	private int itemHeight;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Clearing the cached height makes the next getItemHeight remeasure with the new data.
			itemHeight = 0;
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			// Detached first so the old adapter no longer drives this wheel.
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		itemView = null;
		itemHeight = 0;
		dataChanged();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected int getCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected int getItemHeight() {
		if (itemHeight == 0 && viewAdapter != null) {
			// With no items the empty item is measured instead, so an empty wheel can still size
			// itself.
			itemView = getCount() > 0 ? viewAdapter.getItem(0, itemView, null) : viewAdapter.getEmptyItem(itemView, null);
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			itemView.measure(spec, spec);
			itemHeight = itemView.getMeasuredHeight();
		}
		return itemHeight;
	}

	@Override
	protected void drawItem(Canvas canvas, int index, int width, int itemHeight, boolean current) {
		itemView = viewAdapter.getItem(index, itemView, null);
		itemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		itemView.layout(0, 0, width, itemHeight);
		itemView.draw(canvas);
	}

	@Override
	protected void onItemChanged(int oldValue, int newValue) {
		// A copy is iterated so a listener may add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
