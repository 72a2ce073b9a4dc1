// Stand-in for the Baidu Map SDK's MapView (no registry serves that SDK): a plain view that draws
// its BaiduMap's markers, the device's location and the info window on a blank ground, and hands
// a tap to the map (see BaiduMap).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike Baidu's map, this one cannot be panned or zoomed by touch: every gesture is consumed, and
 * its ACTION_UP, even after a drag, counts as a tap where the finger lifts; onPause and onResume
 * do nothing.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.markers.clear();
		map.infoWindow = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
			map.tap(event.getX(), event.getY());
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
		for (Marker m : map.markers)
			draw(canvas, m.options.icon, m.getPosition(), 0);
		MyLocationData me = map.myLocation;
		if (map.myLocationEnabled && me != null) {
			LatLng p = new LatLng(me.latitude, me.longitude);
			MyLocationConfiguration c = map.myLocationConfiguration;
			if (c != null && c.icon != null) {
				draw(canvas, c.icon, p, 0);
			} else {
				float[] s = map.toScreen(p);
				paint.setColor(Color.rgb(0x1E, 0x6F, 0xE0));
				canvas.drawCircle(s[0], s[1], 12, paint);
			}
		}
		InfoWindow w = map.infoWindow;
		if (w != null)
			draw(canvas, w.image, w.position, w.yOffset);
	}

	private void draw(Canvas canvas, BitmapDescriptor image, LatLng p, int yOffset) {
		RectF r = map.bounds(image, p, yOffset);
		Bitmap b = image == null ? null : image.getBitmap(getContext());
		if (b != null) {
			canvas.drawBitmap(b, null, r, null);
		} else {
			paint.setColor(Color.rgb(0xD0, 0x30, 0x30));
			canvas.drawOval(r, paint);
		}
	}
}
