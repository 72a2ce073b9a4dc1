/*
 * Maps bytes written to a percent from 0 to 95 and passes it on only when it is above the task's
 * last shown value; for example, 500 of 1000 bytes gives 47.
 */
package com.star.upload;

class UploadProgressListener implements ProgressMultipartEntity.ProgressListener {

	final FileUploadActivity.UploadTask task;
	
	UploadProgressListener(FileUploadActivity.UploadTask task) {
		this.task = task;
	}
	
	@Override
	public void onProgress(long bytesWritten) {
		if(this.task.progress < (int)((float)bytesWritten / this.task.contentLength * 95))
			this.task.reportProgress((int)((float)bytesWritten / this.task.contentLength * 95));				
	}
}
