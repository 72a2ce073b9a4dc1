/*
 * Touches on the attached view close the activity's panels; returning false lets the view handle
 * the touch as usual.
 */
package com.star.carcard;

import android.view.MotionEvent;
import android.view.View;

class  InputTouchListener implements View.OnTouchListener {
	final txtmainInputActivity activity;
	
	InputTouchListener(txtmainInputActivity activity){
		this.activity=activity; 
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hidePanels();
		return false;
	}

}
