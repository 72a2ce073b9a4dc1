// Stand-in for the Baidu Map SDK's BaiduMap (no registry serves that SDK): it keeps the markers,
// the info window, the device's location and the map status (centre and zoom), and turns a tap on
// its MapView into the listener call the real map makes: the info window's, else a marker's, else
// onMapClick with the tapped point. The map has no tiles: MapView draws only these.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every overlay must be a MarkerOptions (any other kind makes addOverlay throw
 * ClassCastException), and addOverlay returns nothing rather than the Overlay Baidu's map gives;
 * animateMapStatus jumps at once without animating; latitude is scaled linearly rather than by the
 * Mercator projection Baidu's map uses, at 256·2^zoom/360 pixels a degree, about 2912.7 at zoom
 * 12.
 */
public class BaiduMap {
	final MapView view;
	final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	volatile InfoWindow infoWindow;
	volatile MyLocationData myLocation;
	volatile MyLocationConfiguration myLocationConfiguration;
	volatile boolean myLocationEnabled;
	volatile LatLng target = new LatLng(0, 0);
	volatile float zoom = 12;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.postInvalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.postInvalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		view.postInvalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		target = update.target;
		zoom = update.zoom;
		view.postInvalidate();
	}

	public void addOverlay(OverlayOptions options) {
		markers.add(new Marker((MarkerOptions) options));
		view.postInvalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.postInvalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.postInvalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	// pixels per degree at the current zoom: 256 pixels show the whole earth at zoom 0
	private double scale() {
		return 256 * Math.pow(2, zoom) / 360;
	}

	float[] toScreen(LatLng p) {
		return new float[] { (float) (view.getWidth() / 2f + (p.longitude - target.longitude) * scale()),
				(float) (view.getHeight() / 2f - (p.latitude - target.latitude) * scale()) };
	}

	LatLng fromScreen(float x, float y) {
		return new LatLng(target.latitude - (y - view.getHeight() / 2f) / scale(),
				target.longitude + (x - view.getWidth() / 2f) / scale());
	}

	// where an image anchored at its bottom centre to p, moved up by -yOffset, lies on the screen
	RectF bounds(BitmapDescriptor image, LatLng p, int yOffset) {
		Bitmap b = image == null ? null : image.getBitmap(view.getContext());
		int w = b == null ? 48 : b.getWidth();
		int h = b == null ? 48 : b.getHeight();
		float[] s = toScreen(p);
		return new RectF(s[0] - w / 2f, s[1] + yOffset - h, s[0] + w / 2f, s[1] + yOffset);
	}

	void tap(float x, float y) {
		InfoWindow window = infoWindow;
		if (window != null && window.listener != null
				&& bounds(window.image, window.position, window.yOffset).contains(x, y)) {
			window.listener.onInfoWindowClick();
			return;
		}
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker m = markers.get(i);
			if (markerClickListener != null && bounds(m.options.icon, m.getPosition(), 0).contains(x, y)
					&& markerClickListener.onMarkerClick(m))
				return;
		}
		if (mapClickListener != null)
			mapClickListener.onMapClick(fromScreen(x, y));
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
