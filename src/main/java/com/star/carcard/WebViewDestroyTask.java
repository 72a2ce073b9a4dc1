/*
 * Timer task that destroys the WebView held by a Web_view and then clears that reference.
 */
package com.star.carcard;

import java.util.TimerTask;

class WebViewDestroyTask extends TimerTask {
	final Web_view webView;

	WebViewDestroyTask(Web_view webView) {
		this.webView = webView;
	}

	public void run() {
		webView.webView.destroy();
		webView.webView = null;
	}
}
