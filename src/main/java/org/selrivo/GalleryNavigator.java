/*
 * Draws a row of count dots with radius 9, spaced 23 pixels apart; the dot at selectedIndex uses
 * the first color and the rest use the second. Both Paint objects are static, so all instances
 * share them, and each constructor sets the same colors.
 */
package org.selrivo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GalleryNavigator extends View {

	private static final Paint selectedPaint 
		= new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private static final Paint unselectedPaint 
		= new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int count = AppUtils.defaultOne;
	
	private int selectedIndex = 0;
	
	public GalleryNavigator(Context context) {
		super(context);
		selectedPaint.setColor(0xFFF76F61);
		unselectedPaint.setColor(0x66FFFFFF);
	}
	
	public GalleryNavigator(Context context, AttributeSet attrs) {
		super(context,attrs);
		selectedPaint.setColor(0xFFF76F61);
		unselectedPaint.setColor(0x66FFFFFF);
	}
	
	public GalleryNavigator(Context context, int count) {
		this(context);
		this.count = count;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		for(int i=0; i<count; i++) {
			if(i == selectedIndex) {
				canvas.drawCircle(9 + i*23, 9, 9, selectedPaint);
			} else {
				canvas.drawCircle(9 + i*23, 9, 9, unselectedPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints. The last dot ends at 9 + (count - 1) * 23 + 9 = count
		// * 23 - 5; for example, 3 dots give 64 by 18.
		setMeasuredDimension(count*23-5, 18);
	}
	
	/**
	 * Does not redraw; the new index shows on the next draw.
	 */
	public void setSelectedIndex(int i) {
		selectedIndex = i;
	}

	/** The number of dots, one per page of the gallery it goes with. */
	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

}
