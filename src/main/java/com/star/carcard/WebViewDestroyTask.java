package com.star.carcard;

import java.util.TimerTask;

class WebViewDestroyTask extends TimerTask {
	final Web_view webView;

	WebViewDestroyTask(Web_view webView) {
		this.webView = webView;
	}

	public void run() {
		// A WebView is destroyed on the thread that made it, not on the timer's.
		webView.runOnUiThread(new Runnable() {
			public void run() {
				webView.webView.destroy();
				webView.webView = null;
			}
		});
	}
}
