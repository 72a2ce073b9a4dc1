/*
 * On a MediaPlayer error, shows a "cannot play" toast and returns true to mark the error handled.
 * The player therefore does not also call its completion listener.
 */
package com.star.carcard;

import android.media.MediaPlayer;
import android.widget.Toast;

class Shipin1ErrorListener implements MediaPlayer.OnErrorListener {
	final shipinActivity1 activity;

	Shipin1ErrorListener(shipinActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(activity.mContext, "不能播放。", Toast.LENGTH_SHORT).show();
		return true;
	}
}
