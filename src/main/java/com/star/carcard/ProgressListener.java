package com.star.carcard;

import org.selrivo.upload.CountingEntity;

class ProgressListener implements CountingEntity.ProgressCallback {

	final com.star.carcard.UploadVideoTask owner;

	ProgressListener(com.star.carcard.UploadVideoTask owner) {
		this.owner = owner;
	}

	/**
	 * Example: 5 MB sent of 10 MB gives 0.5 × 90 = 45 percent.
	 */
	@Override
	public void onProgress(long bytes) {
		// the upload covers the first 90 percent of the progress bar
		owner.publishProgress((int) ((bytes / (float) owner.uploadedBytes) * 90));
	}

}
