// Stand-in for the Baidu Location SDK's LocationClientOption: which providers LocationClient asks
// and how often. The coordinate type is kept; fixes are passed on in the host's coordinates.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType = "";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
