/*
 * Formats the minute picker's values as two digits, padding with a zero, so 5 shows as "05" and 45
 * stays "45".
 */
package com.star.dialog;

import net.simonvt.numberpicker.NumberPicker;

class MinuteFormatter implements NumberPicker.Formatter {
	
	final TimePickerDialog dialog;

	MinuteFormatter(TimePickerDialog paramDialog) {
		this.dialog = paramDialog;
	}

	@Override
	public String format(int value) {
		return String.format("%02d", new Object[] { Integer.valueOf(value) });
	}
	
}
