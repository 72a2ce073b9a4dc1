// Stand-in for ZBar's Symbol: one code found in an image, and the text it holds.
package net.sourceforge.zbar;

/**
 * Holds only the decoded text here; ZBar's Symbol also reports the code's type, quality and
 * location.
 */
public class Symbol {
	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
