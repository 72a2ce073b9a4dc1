/*
 * Opens a download link through the system: the MIME type, size and headers are ignored, and an
 * ACTION_VIEW intent for the URL is started.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A link in a notice that the web view cannot show (a file to download) is handed to the system,
 * which opens or downloads it.
 */
class NoticeDownloadListener implements DownloadListener {
	/**
	 * Any activity can serve here; ContentDownloadListener passes txtWeb_view.
	 */
	final Activity activity;

	NoticeDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
