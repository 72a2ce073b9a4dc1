/*
 * Forwards the end of gridShareActivity's slide-out to notifyResult, passing the code of the
 * button that started it; the start and repeat callbacks do nothing, so the result waits for the
 * animation to finish.
 */
package com.star.carcard;

import android.view.animation.Animation;

/**
 * Ends gridShareActivity's slide-out: once the panel is down, the tapped button's code goes to
 * notifyResult (the cancel code closes the screen, a platform code shows the confirm view).
 */
class CloseAnimationListener implements Animation.AnimationListener {
	final gridShareActivity activity;
	/**
	 * The button's code, set once when the animation is built and never changed.
	 */
	final int resultCode;

	CloseAnimationListener(gridShareActivity activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.notifyResult(resultCode);
	}
}
