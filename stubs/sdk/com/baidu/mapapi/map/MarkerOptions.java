// Stand-in for the Baidu Map SDK's MarkerOptions: the position, icon and extra data of a marker
// that BaiduMap.addOverlay adds.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * zIndex and draggable are dropped: markers draw in the order they were added and cannot be
 * dragged.
 */
public class MarkerOptions extends OverlayOptions {
	LatLng position;
	BitmapDescriptor icon;
	Bundle extraInfo;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}
}
