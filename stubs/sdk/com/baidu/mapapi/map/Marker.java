// Stand-in for the Baidu Map SDK's Marker: a marker that BaiduMap keeps and hands to its
// OnMarkerClickListener when it is tapped.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	final MarkerOptions options;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public Bundle getExtraInfo() {
		return options.extraInfo;
	}
}
