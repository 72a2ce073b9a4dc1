/*
 * Click handler for the left button: each tap resets the slider, vibrates and sends the left-slide
 * message through it.
 */
package org.selrivo.lock.widget;

import android.view.View;

class SliderLeftClickListener extends Object implements View.OnClickListener {
	final SliderRelativeLayout slider;

	SliderLeftClickListener(SliderRelativeLayout slider) {
		super();
		this.slider = slider;
	}

	@Override
	public void onClick(View v) {
		slider.sendLeftMessage();
	}
}
