/*
 * Turns wheel indices into the numbers minValue through maxValue, optionally formatted.
 */
package com.dalnonor.sgccservice.date;

/**
 * 数字滚轮适配器：minValue..maxValue
 */
public class NumericWheelAdapter implements DateWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/** format如"%02d"，null时直接显示数字 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, e.g. 1990 to 2100 gives 111 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// e.g. with "%02d" over 1..31, index 6 gives "07".
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int len = Integer.toString(max).length();
		// Widest value plus a sign when negatives occur, e.g. -5..12 gives 2 + 1 = 3.
		return minValue < 0 ? len + 1 : len;
	}
}
