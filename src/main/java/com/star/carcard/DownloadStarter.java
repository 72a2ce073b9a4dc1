/*
 * Starts a download for a link that the web view hands over. It derives the file name, puts the
 * URL and the target path into myglobal, shows a progress dialog and sends request 130 on a new
 * thread.
 */
package com.star.carcard;

import android.webkit.DownloadListener;

import java.io.File;

import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;

/**
 * A link in WebViewActivity's page that the web view cannot show (an .apk, say) is downloaded with
 * request 130 into MyGlobal.appDataDir under its own file name; DownloadHandler installs it.
 */
class DownloadStarter implements DownloadListener {
	final WebViewActivity activity;

	DownloadStarter(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Everything after the last '/', e.g. ".../files/app.apk" gives "app.apk"; a URL that ends
		// in '/' gives an empty name.
		activity.fileName = url.substring(url.lastIndexOf('/') + 1);
		// Request 130 gets null params, so the source URL and the target path go through myglobal,
		// set before the thread starts.
		activity.myglobal.requestId = url;
		activity.myglobal.requestId2 = new File(MyGlobal.appDataDir, activity.fileName).getPath();
		activity.prog = android.app.ProgressDialog.show(activity, "", "下载中！", true);
		// 130 reads the file at once: off the main thread, its reply still reaches the handler there.
		new Thread(new Runnable() {
			public void run() {
				new ApiRequest().request(activity, 130, null, activity.messageHandler);
			}
		}).start();
	}
}
