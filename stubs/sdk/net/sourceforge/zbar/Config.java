// Stand-in for ZBar's Config (ZBar's Java binding needs its native library; see ImageScanner).
package net.sourceforge.zbar;

public class Config {
	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;
}
