/*
 * Gives txtWeb_view the same download handling as a notice: the link's URL is opened with
 * ACTION_VIEW.
 */
package com.star.carcard;

/**
 * A download link in the shop introduction (txtWeb_view): as in a notice, the file is handed to
 * whatever app opens its URL.
 */
class ContentDownloadListener extends NoticeDownloadListener {
	ContentDownloadListener(txtWeb_view activity) {
		super(activity);
	}
}
