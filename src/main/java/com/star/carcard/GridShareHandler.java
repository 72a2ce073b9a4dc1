/*
 * Receives the grid selection as the message's "type": the cancel code finishes the share
 * activity, and any other value becomes the selected platform and reveals the confirm layout.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GridShareHandler extends Handler {
	final gridShareActivity activity;
	
	GridShareHandler(gridShareActivity myActivity) {
		activity = myActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		int task_type = msg.getData().getInt("type");
		if (task_type == gridShareActivity.CANCEL_REQUEST_CODE) {
			activity.finish();
		} else {
			activity.selectedPlatform = task_type;
			activity.confirmLayout.setVisibility(View.VISIBLE);		
		}		
	}
	
}
