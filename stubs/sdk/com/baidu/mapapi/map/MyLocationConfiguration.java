// Stand-in for the Baidu Map SDK's MyLocationConfiguration: how the map shows the device's own
// location (its icon, or a dot when it has none).
package com.baidu.mapapi.map;

/**
 * The mode and showDirection are ignored.
 */
public class MyLocationConfiguration {
	final BitmapDescriptor icon;

	public MyLocationConfiguration(LocationMode mode, boolean showDirection, BitmapDescriptor icon) {
		this.icon = icon;
	}

	public enum LocationMode {
		NORMAL
	}
}
