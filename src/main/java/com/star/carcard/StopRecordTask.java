/*
 * Runnable that stops the recorder if it is still recording. When pendingSend is true it sends the
 * file at appDataDir + recordPrefix + recordIndex + recordSuffix; otherwise it only clears the
 * thread flag.
 */
package com.star.carcard;

import org.selrivo.MyGlobal;

class StopRecordTask implements Runnable {
	final chattingActivity activity;

	StopRecordTask(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.recorder != null && activity.recorder.isRecording())
			activity.recorder.stop();
		// VoiceButtonTouchListener sets pendingSend on release, so this task must run after that.
		if (activity.pendingSend) {
			activity.sendVoice(MyGlobal.appDataDir + activity.recordPrefix + activity.recordIndex
					+ activity.recordSuffix);
		} else
			activity.setThread_flag(false);
	}
}
