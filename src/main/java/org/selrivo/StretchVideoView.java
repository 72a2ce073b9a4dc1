/*
 * Replaces VideoView's measuring, which sizes to the video's aspect ratio, with one that takes
 * exactly the size the parent offers.
 */
package org.selrivo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills all the space its parent gives it, stretching the video instead of
 * keeping its proportions.
 */
public class StretchVideoView extends VideoView {

	public StretchVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a wanted size of 0 returns the spec's size for EXACTLY and AT_MOST,
		// and 0 for UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
