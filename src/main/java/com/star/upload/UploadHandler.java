/*
 * Applies UploadTask messages on the upload screen: -1 removes the finished head item and starts
 * the next upload, while a value of 0 or more is stored on the head item and shown as its percent.
 */
package com.star.upload;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
	
	final FileUploadActivity activity;
	
	UploadHandler(FileUploadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == -1) {
			activity.items.remove(0);
			activity.uploadNext();
		} else if (msg.what >= 0) {
			activity.items.get(0).uploaded = msg.what;
			
			if(activity.percentView != null) {
				activity.percentView.setText(String.format("%d", msg.what) + "%");
				activity.progressBar.setProgress(msg.what);
			}
		}
	}

}
