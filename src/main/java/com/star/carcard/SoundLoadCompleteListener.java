/*
 * Starts the alarm on alertActivity whenever the SoundPool reports a load, whatever the sample id
 * or status.
 */
package com.star.carcard;

import android.media.SoundPool;

class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener 
{
	final alertActivity activity;

	SoundLoadCompleteListener( alertActivity activity ) {
		this.activity = activity;
	}
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		activity.playAlarm();
	}
}
