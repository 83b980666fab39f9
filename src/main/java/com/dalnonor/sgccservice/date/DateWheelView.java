/*
 * Wheel for date parts that draws each row as centred text from a DateWheelAdapter, using a darker
 * paint for the current row and appending the label only there. Row height is twice the text size,
 * so setTextSize changes both the drawing and the measured height.
 */
package com.dalnonor.sgccservice.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dalnonor.sgccservice.city.AbstractWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择用的滚轮，条目是DateWheelAdapter给出的文字，当前项后面显示标签（年/月/日）
 */
public class DateWheelView extends AbstractWheel {

	private DateWheelAdapter adapter;
	private String label;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<DateOnWheelChangedListener> changingListeners = new ArrayList<DateOnWheelChangedListener>();

	public DateWheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemPaint.setColor(Color.parseColor("#999999"));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.parseColor("#222222"));
		currentPaint.setTextAlign(Paint.Align.CENTER);
		// 18 scaled pixels converted to pixels, e.g. 54 at a scaled density of 3.
		setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(DateWheelAdapter adapter) {
		this.adapter = adapter;
		dataChanged();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** 文字大小（像素） */
	public void setTextSize(float px) {
		itemPaint.setTextSize(px);
		currentPaint.setTextSize(px);
		// Item height depends on text size, so layout must be redone.
		requestLayout();
		invalidate();
	}

	public void addChangingListener(DateOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected int getItemHeight() {
		// e.g. text size 54 gives rows 108 pixels tall.
		return (int) (currentPaint.getTextSize() * 2);
	}

	@Override
	protected void drawItem(Canvas canvas, int index, int width, int itemHeight, boolean current) {
		Paint paint = current ? currentPaint : itemPaint;
		String text = adapter.getItem(index);
		// e.g. "2000" with label "年" shows as "2000年", on the current row only.
		if (current && label != null) {
			text = text + label;
		}
		// Ascent is negative, so this puts the text's vertical middle at the row's centre.
		float baseline = itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text == null ? "" : text, width / 2f, baseline, paint);
	}

	@Override
	protected void onItemChanged(int oldValue, int newValue) {
		for (DateOnWheelChangedListener listener : new ArrayList<DateOnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
