/*
 * Touch listener for the voice button that drives recording through amplitudeHandler codes. A
 * press sets the thread flag, calls startStatus(2000) and posts 2000 after 150 ms. A release flips
 * between voice and text input, posts 2002 or 2003, and sets pendingSend, which StopRecordTask
 * reads.
 */
package com.star.carcard;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class VoiceButtonTouchListener implements View.OnTouchListener {
	final chattingActivity activity;

	VoiceButtonTouchListener(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press is ignored while the thread flag is held, so a second recording cannot start
			// over a running request.
			if (!activity.getThread_flag()) {
				activity.setThread_flag(true);
				activity.startStatus(2000);
				Message msg1 = Message.obtain();
				msg1.what = 2000;
				activity.amplitudeHandler.sendMessageDelayed(msg1, 150);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.voiceMode) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						0);
				activity.voiceMode = false;
				activity.modeButton.setBackgroundResource(R.drawable.chat_setmod_keyboard);
				activity.bottomPanel.setVisibility(View.GONE);
				activity.sendButton.setVisibility(View.GONE);
				activity.editText.setVisibility(View.GONE);
				activity.voiceButton.setVisibility(View.VISIBLE);
			} else {
				activity.voiceMode = true;
				activity.modeButton
						.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
				activity.editText.setVisibility(View.VISIBLE);
				activity.sendButton.setVisibility(View.VISIBLE);
				activity.voiceButton.setVisibility(View.GONE);
			}
			Message msg1 = Message.obtain();
			// getY is relative to the button, so a negative value means the finger was lifted
			// above its top edge. That posts 2002 with pendingSend false (nothing sent); a release
			// anywhere else posts 2003 and sends.
			if (event.getY() < 0) {
				msg1.what = 2002;
				activity.pendingSend = false;
			} else {
				msg1.what = 2003;
				activity.pendingSend = true;
			}
			activity.amplitudeHandler.sendMessage(msg1);

		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
