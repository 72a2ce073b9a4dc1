/*
 * All the numbers are formatted once in the constructor and handed to ArrayWheelAdapter, so the
 * range cannot change afterwards.
 */
package org.selrivo.wheel.widget.adapters;

import android.content.Context;

/**
 * The numbers minValue..maxValue, each formatted with format ("%02d" gives 07), or plainly when
 * format is null.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, numbers(minValue, maxValue, format));
	}

	private static String[] numbers(int minValue, int maxValue, String format) {
		// A maximum below the minimum gives an empty array rather than a negative size; 1 to 12
		// gives 12 items.
		String[] values = new String[Math.max(0, maxValue - minValue + 1)];
		for (int i = 0; i < values.length; i++)
			values[i] = format == null ? String.valueOf(minValue + i) : String.format(format, minValue + i);
		return values;
	}
}
