/*
 * Each frame shifts the view left by the part of its width not yet travelled and raises its
 * opacity, so at the end it sits in place at full alpha.
 */
package org.selrivo.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A sweep-and-flash for a banner: the view sweeps in from its left edge across its width while
 * fading from dim to full.
 */
public class SweepAnimation extends Animation {
	private final View view;

	public SweepAnimation(View view, int duration) {
		this.view = view;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, at t 0.5 on a 400-pixel-wide view it is shifted 200 pixels left and alpha
		// is 0.65.
		t.getMatrix().setTranslate(-view.getWidth() * (1 - interpolatedTime), 0);
		t.setAlpha(0.3f + 0.7f * interpolatedTime);
	}
}
