/*
 * Scales the view up and back down once per run, following a triangle in time around the view's
 * centre.
 */
package org.selrivo.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A short pulse that draws the eye to a view: it grows by a fifth around its centre and shrinks
 * back within the duration.
 */
public class ViewAnimation extends Animation {
	private final View view;

	public ViewAnimation(View view, int duration) {
		this.view = view;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// 1 − |2t − 1| rises from 0 to 1 over the first half and falls back; at t 0.5 the scale is
		// 1.2, and at 0 and 1 it is 1.
		float scale = 1 + 0.2f * (1 - Math.abs(2 * interpolatedTime - 1));
		t.getMatrix().setScale(scale, scale, view.getWidth() / 2f, view.getHeight() / 2f);
	}
}
