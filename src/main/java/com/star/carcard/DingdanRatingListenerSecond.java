/*
 * Stores the second rating bar's value on the activity as a string, so 3.5 stars are kept as
 * "3.5".
 */
package com.star.carcard;

import android.widget.RatingBar;

class DingdanRatingListenerSecond implements RatingBar.OnRatingBarChangeListener {
	final dingdanEvaluteActivity activity;

	DingdanRatingListenerSecond(dingdanEvaluteActivity a) {
		activity = a;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {

		activity.qualityScore = String.valueOf(rating);
	}
}
