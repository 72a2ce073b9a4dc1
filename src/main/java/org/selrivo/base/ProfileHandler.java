/*
 * Builds the dialog's whole content in code rather than from a layout file, so callers only
 * construct, show and dismiss it.
 */
package org.selrivo.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress dialog UIBaseActivity shows: a spinner and the message, white on a dimmed screen,
 * in the given theme. The name is not used.
 */
public class ProfileHandler extends Dialog {

	public ProfileHandler(Context context, int theme, String name, String message) {
		// The theme goes straight to Dialog, so the window's frame and dimming come from the
		// caller's style.
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Alpha 0x99 on black, about 60 percent opaque.
		layout.setBackgroundColor(0x99000000);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		setContentView(layout);
	}
}
