package com.veltatia.americanbroker.weight.wheelview.adapter;

import android.content.Context;

import com.veltatia.americanbroker.weight.wheelview.WheelAdapter;

/**
 * Wheel items for the whole numbers from minValue to maxValue inclusive; item 0 is minValue. Each
 * text is the number in the given format (plain when none) followed by the label, e.g. "05月".
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;
	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * The context is that of the screen showing the wheel; the texts need nothing from it.
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		int value = minValue + index;
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		return label != null ? text + label : text;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
