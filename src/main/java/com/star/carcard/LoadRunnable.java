/*
 * Runnable that triggers the activity's request 203 each time it runs.
 */
package com.star.carcard;

class LoadRunnable implements Runnable {

	final yangcheDetailActivity activity;
	
	LoadRunnable(yangcheDetailActivity parent) {
		activity = parent;
	}
	
	@Override
	public void run() {
		activity.requestData(203);
	}
}
