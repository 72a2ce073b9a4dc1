// Stand-in for the net.simonvt.numberpicker backport (no registry serves it as a library): it hands
// on to android.widget.NumberPicker, which it backports.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface Formatter extends android.widget.NumberPicker.Formatter {
	}
}
