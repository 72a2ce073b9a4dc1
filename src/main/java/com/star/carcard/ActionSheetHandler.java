/*
 * Acts on the ActionSheetActivity it holds by reading an int under "type" from each message's
 * bundle. Type 200 just closes the activity, and 201 closes it after returning the current
 * selection as a result.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ActionSheetHandler extends Handler {	
	final ActionSheetActivity activity;
	
	ActionSheetHandler(ActionSheetActivity activity1) {
        activity = activity1;
    }

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int type 	 = bundle.getInt("type");

		// handle message
		switch (type) {				
			case 200:
				activity.finish();

				break;
				
			case 201:
				// The intent that started the activity is reused as the result, with selectedIndex
				// added under "selected". A missing or unknown type (getInt gives 0 when absent)
				// matches no case and is ignored.
				Intent intent = activity.getIntent();
				intent.putExtra("selected", activity.selectedIndex);
				
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				
				break;
		}
    }
}
