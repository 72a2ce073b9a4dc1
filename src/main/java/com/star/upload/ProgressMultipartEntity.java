/*
 * Wraps a multipart request body so that every write made while sending it is counted and the
 * running total is passed to a listener. writeTo puts a counting stream around the real output
 * before the library writes the parts into it.
 */
package com.star.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public ProgressMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new ProgressOutputStream(outstream, listener));
	}

	public static class ProgressOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long bytesWritten;

		public ProgressOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.bytesWritten = 0;
		}

		@Override
		public void write(final byte[] buffer, final int offset, final int length) throws IOException {
			out.write(buffer, offset, length);
			// The total counts every byte written, boundaries and part headers included, so it
			// ends at the entity's full content length rather than the file size.
			this.bytesWritten += length;
			this.listener.onProgress(this.bytesWritten);
		}

		@Override
		public void write(final byte[] buffer) throws IOException {
			out.write(buffer);
			this.bytesWritten += buffer.length;
			this.listener.onProgress(this.bytesWritten);
		}

		@Override
		public void write(final int oneByte) throws IOException {
			out.write(oneByte);
			this.bytesWritten++;
			this.listener.onProgress(this.bytesWritten);
		}
	}

	public interface ProgressListener {
		void onProgress(long bytesWritten);
	}
}
