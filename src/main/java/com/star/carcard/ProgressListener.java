package com.star.carcard;

import com.star.upload.ProgressMultipartEntity;

class ProgressListener implements ProgressMultipartEntity.ProgressListener {

	final chattingActivity.UploadVideoTask owner;

	ProgressListener(chattingActivity.UploadVideoTask owner) {
		this.owner = owner;
	}

	/**
	 * Example: 5 MB sent of 10 MB gives 0.5 × 90 = 45 percent.
	 */
	@Override
	public void onProgress(long bytes) {
		// the upload covers the first 90 percent of the progress bar
		owner.reportProgress((int) ((bytes / (float) owner.uploadedBytes) * 90));
	}

}
