// Stand-in for ZBar's Image: a frame of width x height pixels, as grey bytes ("Y800", one byte a
// pixel, as a camera preview frame starts) or as packed ARGB ints ("RGB4"), which convert("Y800")
// turns into grey bytes.
package net.sourceforge.zbar;

/**
 * The format name is ignored: byte data is always read as grey, and int data always as ARGB.
 */
public class Image {
	final int width;
	final int height;
	byte[] grey;
	private int[] argb;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		grey = data;
	}

	public void setData(int[] data) {
		argb = data;
	}

	public Image convert(String format) {
		Image out = new Image(width, height, format);
		if (argb == null) {
			out.grey = grey;
			return out;
		}
		out.grey = new byte[width * height];
		for (int i = 0; i < out.grey.length; i++) {
			int p = argb[i];
			out.grey[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
		}
		return out;
	}
}
