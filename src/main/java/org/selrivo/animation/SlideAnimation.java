/*
 * Moves a view by animating its bottom margin from its current value to either zero or minus its
 * height, requesting layout each frame so the parent repositions it. The direction is fixed in the
 * constructor from the view's visibility at that moment, so the animation must be built just
 * before it starts.
 */
package org.selrivo.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a bottom panel in or out by animating its bottom margin. A panel that is not visible
 * (parked below the edge with a bottom margin of minus its height) is shown and slides up to
 * margin 0; a visible panel slides down by its height and is then hidden (GONE).
 */
public class SlideAnimation extends Animation {
	private final View view;
	private final ViewGroup.MarginLayoutParams params;
	private final int marginStart, marginEnd;
	private final boolean hideAtEnd;
	private boolean ended = false;

	public SlideAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// Read before the view is made visible below; after that line every view would count as
		// visible.
		hideAtEnd = view.getVisibility() == View.VISIBLE;
		marginStart = params.bottomMargin;
		// The height is read now; a view with height 0 gets a target of 0 and does not move.
		marginEnd = hideAtEnd ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			// Linear in interpolatedTime: for example, start -200, end 0 and t 0.25 give a margin
			// of -150.
			params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
			view.requestLayout();
		} else if (!ended) {
			params.bottomMargin = marginEnd;
			view.requestLayout();
			if (hideAtEnd)
				view.setVisibility(View.GONE);
			ended = true;
		}
	}
}
