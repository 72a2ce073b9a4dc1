/*
 * Formats the hour picker's values as two digits with a leading zero, so 7 shows as "07".
 */
package com.star.dialog;

import net.simonvt.numberpicker.NumberPicker;

class HourFormatter implements NumberPicker.Formatter{
	final TimePickerDialog dialog;

	HourFormatter(TimePickerDialog paramDialog) {
		this.dialog = paramDialog;
	}

	@Override
	public String format(int value) {
		return String.format("%02d", new Object[] { Integer.valueOf(value) });
	}
}
