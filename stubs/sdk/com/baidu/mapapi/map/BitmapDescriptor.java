// Stand-in for the Baidu Map SDK's BitmapDescriptor: an image that the map draws, from a resource
// or from a bitmap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
	private final int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	Bitmap getBitmap(Context context) {
		if (bitmap == null && resId != 0) {
			Drawable d = context.getResources().getDrawable(resId, null);
			int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48;
			int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(bitmap));
		}
		return bitmap;
	}
}
