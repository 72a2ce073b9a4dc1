package com.star.carcard;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the shop introduction (txtWeb_view): the file is handed to whatever app
 * opens its URL.
 */
class ContentDownloadListener implements DownloadListener {
	final txtWeb_view activity;

	ContentDownloadListener(txtWeb_view activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
