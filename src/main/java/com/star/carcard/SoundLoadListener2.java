/*
 * Sets chattingActivity's unusedToggle to true each time SoundPool reports a finished load,
 * whatever the sample id or status.
 */
package com.star.carcard;

import android.media.SoundPool;

class SoundLoadListener2 implements SoundPool.OnLoadCompleteListener {

	final chattingActivity activity;
	
	SoundLoadListener2(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		activity.unusedToggle = true;		
	}

}
