/*
 * Holds no state of its own: the state and alpha it changes live on the SideIndexBar it was made
 * for, so the constants below must match the values that bar stores.
 */
package org.selrivo.sort;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the index bar's fades (message 0). While showing, the bar fades in step by step and then
 * stays ready; a ready bar that gets the message starts hiding; while hiding it fades out until
 * it is hidden. Each step redraws the list.
 */
class SideIndexHandler extends Handler {
	private static final int STATE_HIDDEN = 0;
	private static final int STATE_SHOWING = 1;
	private static final int STATE_READY = 2;
	private static final int STATE_HIDING = 3;
	private static final long STEP_MS = 10;

	private final SideIndexBar bar;

	SideIndexHandler(SideIndexBar bar) {
		this.bar = bar;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message while hidden matches no case and does nothing.
		switch (bar.state) {
		case STATE_SHOWING:
			// Closes a fifth of the remaining gap each step: from 0, alpha goes 0.2, 0.36, 0.488
			// and so on, passes 0.9 on the eleventh step, and is then snapped to 1.
			bar.alpha += (1 - bar.alpha) * 0.2f;
			if (bar.alpha > 0.9f) {
				bar.alpha = 1;
				bar.setState(STATE_READY);
			}
			bar.listView.invalidate();
			bar.fade(STEP_MS);
			break;
		case STATE_READY:
			// Only the state changes here; this case neither redraws nor calls fade.
			bar.setState(STATE_HIDING);
			break;
		case STATE_HIDING:
			// Loses a fifth each step: from 1, alpha goes 0.8, 0.64, 0.512 and so on, drops below
			// 0.1 on the eleventh step, and is then snapped to 0.
			bar.alpha -= bar.alpha * 0.2f;
			if (bar.alpha < 0.1f) {
				bar.alpha = 0;
				bar.setState(STATE_HIDDEN);
			}
			bar.listView.invalidate();
			bar.fade(STEP_MS);
			break;
		}
	}
}
