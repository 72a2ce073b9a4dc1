/*
 * Runnable that passes activity.presendText to sendTextMessage, reading the text when it runs, not
 * when it is built.
 */
package com.star.carcard;

class DeferredReloadTask implements Runnable {
	final chattingActivity activity;

	DeferredReloadTask(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendTextMessage(activity.presendText);
	}
}
