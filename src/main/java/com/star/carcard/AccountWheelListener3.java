/*
 * Copies each new wheel index into the activity's tempIndexC, ignoring changes while the
 * activity's tempFlag is set.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.WheelView;

class AccountWheelListener3 implements org.selrivo.wheel.widget.OnWheelChangedListener
{
	final AccountActivity activity;
	AccountWheelListener3(AccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(WheelView arg0, int oldValue, int newValue){
		if(activity.tempFlag)
			return;
		activity.tempIndexC=newValue;
		
	}
}
