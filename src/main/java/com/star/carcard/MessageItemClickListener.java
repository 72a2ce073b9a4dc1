/*
 * Item click listener for the message list. A tap on a message row stores the row index in
 * extraCount, hides the soft keyboard and switches the bottom bar to text input with the voice
 * button hidden.
 */
package com.star.carcard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final chattingActivity activity;

	MessageItemClickListener(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Row positions run one ahead of message indices: row 1 maps to messages[0], and row 0
		// becomes -1, which the range check rejects.
		position--;
		if (position < activity.messages.size() && position >= 0) {
			activity.extraCount = position;
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(adapterView.getWindowToken(), 0);
			// Setting voiceMode to true goes with the voice drawable on modeButton and a visible
			// text box, the same state as the else branch in VoiceButtonTouchListener.
			activity.voiceMode = true;
			activity.modeButton
					.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
			activity.bottomPanel.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.editText.setVisibility(View.VISIBLE);
			activity.voiceButton.setVisibility(View.GONE);
		}
	}
}
