/*
 * When its dialog button is clicked, broadcasts the com.star.carcard.action.SET_CLOSE action
 * through the detail screen's context; any closing is left to receivers of that action.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class CloseClickListener implements DialogInterface.OnClickListener {
	final shopcleanDetail detail;
	
	CloseClickListener(shopcleanDetail detail) {
		this.detail = detail;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
    	Intent intent = new Intent("com.star.carcard.action.SET_CLOSE");	//关闭画面 
	    detail.mContext.sendBroadcast(intent); 
    }
}
