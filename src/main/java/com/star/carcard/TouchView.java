/*
 * An ImageView whose background must be a BitmapDrawable. It takes the full size offered by its
 * parent, and on each touch down or move it maps the touch point onto the background bitmap and
 * reads that pixel's colour.
 */
package com.star.carcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchView extends ImageView{
	Bitmap bitmap;
	double bitmapWidth, bitmapHeight;

	public TouchView(Context context, AttributeSet att) {
		super(context, att);
		initBitmap();
	}
	public TouchView(Context context, AttributeSet att, int defStyle) {
		super(context, att, defStyle);
		initBitmap();
	}
	
	private void initBitmap(){
		// Requires a BitmapDrawable background set before construction finishes; any other
		// drawable type fails this cast.
		bitmap = ((BitmapDrawable)getBackground()).getBitmap();
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
	}

	/** * 重新计算控件的宽高 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Uses the offered sizes as they are, whatever the measure mode.
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {		
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:	
			getPixelColor(event.getX(), event.getY());//该图为背景
		}
		// Returning true keeps the view receiving the move events that follow a down event.
		return true;
	}
	
	/*
	 * 该地图的内部像素坐标xy的计算
	 */
	private int getPixelColor(float xf, float yf)
	{
		int selected = 0;
		// Points outside the view return 0 without reading the bitmap.
		if (xf < 0 || yf < 0 || xf >= getWidth() || yf >= getHeight())
			return selected;
		// Scales view coordinates to bitmap pixels. With a 540-wide view and a 1080-wide bitmap, a
		// touch at x 100 reads pixel column 200.
		int x = (int) (xf * (bitmapWidth / getWidth()));
		int y = (int) (yf * (bitmapHeight / getHeight()));		//分别乘以对应的系数
		
		return bitmap.getPixel(x, y);
	}
}
