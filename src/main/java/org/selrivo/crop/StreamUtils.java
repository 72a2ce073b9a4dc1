/*
 * Copies a stream's remaining bytes to another in 8 KB chunks.
 */
package org.selrivo.crop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for copying picked or captured pictures.
 */
public class StreamUtils {

	/**
	 * Copies everything left in input to output. Neither stream is closed.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		// read returns -1 only at end of stream. Only the first read bytes of the buffer are
		// written, so a short last chunk adds no stale bytes.
		while ((read = input.read(buffer)) != -1)
			output.write(buffer, 0, read);
	}
}
