/*
 * Lets the keyboard's send action submit the share form by clicking its share button.
 */
package com.star.carcard;

import android.view.KeyEvent;
import android.widget.TextView;

class ShareEditorActionListener implements TextView.OnEditorActionListener {
	final fenxiangActivity activity;
	
	ShareEditorActionListener(fenxiangActivity paramFenxiangActivity) {
		this.activity = paramFenxiangActivity;
	}
	
	public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
		// Action id 4 is EditorInfo.IME_ACTION_SEND; other actions return false so the system
		// handles them.
		if (paramInt == 4) {
			this.activity.shareButton.performClick();
			return true;
		}
		return false;
	}
}
