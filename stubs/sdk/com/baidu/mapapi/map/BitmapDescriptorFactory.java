// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: map images from a resource or from a
// view, which is drawn into a bitmap at the moment of the call.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		int w = Math.max(view.getMeasuredWidth(), 1);
		int h = Math.max(view.getMeasuredHeight(), 1);
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDescriptor(0, bitmap);
	}
}
