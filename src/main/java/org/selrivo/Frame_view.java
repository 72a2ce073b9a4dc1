/*
 * A touch overlay. While a finger is down or moving, it stores the point and redraws, drawing a
 * red vertical and a red horizontal line through the point. Each draw also broadcasts the x
 * shifted by the scroll offset, the y and the pane width. Lifting or cancelling resets the point
 * to 0, 0, which onDraw treats as no touch, so the lines disappear and nothing is sent.
 */
package org.selrivo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Frame_view extends View {
	Context context;
	MyGlobal app;
	int downX = 0;
	int downY = 0;
	int scrollOffset = 0;
	float paneWidth;
	Paint paint = new Paint();

	public Frame_view(Context context) {
		super(context);
		this.context = context;
	}

	public Frame_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setScrollOffset(int offset) {
		scrollOffset = offset;
	}

	public void setPaneWidth(float w) {
		paneWidth = w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		app = (MyGlobal) context.getApplicationContext();
		// A touch exactly at x = 0 or y = 0 is skipped too, because 0 marks no touch.
		if (downX == 0 || downY == 0) return;
		int w; /* canvas的宽度 */
		int h; /* canvas的高度 */
		int x;
		w = getWidth();
		h = getHeight();
		if (w == 0) return;
		// Adds the offset from setScrollOffset; for example, a touch at 120 with offset 300 sends
		// x = 420.
		x = downX + scrollOffset;
		paint.setColor(Color.RED);
		canvas.drawLine(downX, AppUtils.dpToPx(context, 3), downX, h - AppUtils.dpToPx(context, 14), paint);
		canvas.drawLine(0, downY, w, downY, paint);
		Intent intent = new Intent("com.star.carcard.action.ShowDetail");

		// Intent(String action)
		// 根据action创建一个Intent
		intent.putExtra("x", x - AppUtils.dpToPx(context, 0));
		intent.putExtra("y", downY);
		intent.putExtra("paneWidth", paneWidth);
		// Sent on every redraw, so each move event produces a new broadcast.
		context.sendBroadcast(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x;
		int y;

		x = (int) event.getX();
		y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				downX = x;
				downY = y;
				invalidate();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downY = 0;
				downX = 0;
				invalidate();
				break;
		}
		return true;
	}

}
