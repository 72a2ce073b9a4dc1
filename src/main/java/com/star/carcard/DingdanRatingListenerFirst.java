/*
 * Stores the first rating bar's value on the activity as a string, so four stars are kept as
 * "4.0".
 */
package com.star.carcard;

import android.widget.RatingBar;

class DingdanRatingListenerFirst implements RatingBar.OnRatingBarChangeListener {
	final dingdanEvaluteActivity activity;

	DingdanRatingListenerFirst(dingdanEvaluteActivity a) {
		activity = a;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		activity.attitudeScore = String.valueOf(rating);
	}
}
