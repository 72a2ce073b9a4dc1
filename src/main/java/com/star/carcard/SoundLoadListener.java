/*
 * Marks CaptureActivity's sound as enabled once the SoundPool reports a load finished, whatever
 * the sample id or status.
 */
package com.star.carcard;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final CaptureActivity activity ;

	SoundLoadListener(CaptureActivity activity) {
		this.activity = activity ;
	}

	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		activity.soundEnabled = true;
	}

}
