/*
 * Clips an ImageView's drawing to the oval that fits inside its padding.
 */
package org.selrivo.imageview.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut to a circle (an oval when the view is not square), for
 * portraits.
 */
public class RoundedImageView extends ImageView {
	private final Path clip = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw because size or padding may change between draws.
		// reset drops the previous oval first.
		clip.reset();
		clip.addOval(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom()), Path.Direction.CW);
		// save and restore bracket the clip, so the clip ends once the picture is drawn.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
