// Stand-in for the Baidu Map SDK's InfoWindow: an image shown above a point, yOffset pixels from
// it; BaiduMap calls its listener when it is tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final BitmapDescriptor image;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor image, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.image = image;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
