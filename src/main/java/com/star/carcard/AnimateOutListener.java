/*
 * Forwards the end of the action sheet's slide-out to ActionSheetActivity.sendResult with the code
 * fixed at construction; the start and repeat callbacks do nothing.
 */
package com.star.carcard;

import android.view.animation.Animation;

/**
 * Ends the action sheet once its panel has slid out: hands the chosen code (200 cancel, 201 an item)
 * to sendResult.
 */
class AnimateOutListener implements Animation.AnimationListener {
	final ActionSheetActivity activity;
	final int sel;

	AnimateOutListener(ActionSheetActivity activity, int sel) {
		this.activity = activity;
		this.sel = sel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// This runs only after the panel has finished moving, so the result is handed over once
		// the sheet is already off screen.
		activity.sendResult(sel);
	}
}
