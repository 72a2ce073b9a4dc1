// Stand-in for the Baidu Location SDK's LocationClientOption: which providers LocationClient asks
// and how often. Fixes are passed on in the host's coordinates, whatever coordinate type is set.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
