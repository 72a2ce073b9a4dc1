/*
 * Dialog listener that leaves the capture screen for shipinActivity, passing call_type 2, the
 * first global file's URL, and the current advert's title, caption and index.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class VideoIntentClickListener implements DialogInterface.OnClickListener {
final ServerMessageHandler holder ;
	
	VideoIntentClickListener(ServerMessageHandler lit) {
		this.holder = lit ;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(holder.activity, shipinActivity.class);
		intent.putExtra("call_type", 2);
		// The handler's activity is cast to CaptureActivity to reach myglobal, and fileList must
		// hold at least one entry here.
		intent.putExtra("url", ((CaptureActivity) holder.activity).myglobal.fileList.get(0).getFileNameU());
		intent.putExtra("title", ((CaptureActivity) holder.activity).myglobal.advertInfo.getAdvertTitle());
		intent.putExtra("content", ((CaptureActivity) holder.activity).myglobal.advertInfo.getLinkCaption());
		intent.putExtra("scanIdx", ((CaptureActivity) holder.activity).myglobal.advertInfo.getAdvertIdx());
		holder.activity.startActivity(intent);
		// The camera is released explicitly before finishing, after the next activity has been
		// started.
		holder.activity.releaseCamera();
		holder.activity.finish();
	}

}
