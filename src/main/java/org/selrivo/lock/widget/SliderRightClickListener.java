/*
 * Click handler for the right button: each tap resets the slider, vibrates and sends the
 * right-slide message through it.
 */
package org.selrivo.lock.widget;

import android.view.View;

class SliderRightClickListener extends Object implements View.OnClickListener {
	final SliderRelativeLayout slider;

	SliderRightClickListener(SliderRelativeLayout slider) {
		super();
		this.slider = slider;
	}

	@Override
	public void onClick(View v) {
		slider.sendRightMessage();
	}
}
