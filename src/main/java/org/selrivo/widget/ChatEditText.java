/*
 * The platform pastes first and the message is sent only afterwards, so the pasted text is already
 * in the box when the handler runs.
 */
package org.selrivo.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Message input box. After a paste it tells the screen's handler, with the Bundle "type" 64,
 * "state" 0, "content" "", so that the screen can turn emoticon codes in the pasted text into
 * their images.
 */
public class ChatEditText extends EditText {
	public static final int TYPE_PASTED = 64;

	private Handler handler;

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// super runs for every menu item, and its result is returned unchanged.
		boolean handled = super.onTextContextMenuItem(id);
		// Nothing is sent when no handler is set or for any menu item other than paste.
		if (id == android.R.id.paste && handler != null) {
			// obtainMessage leaves what at 0; the paste is signalled only through the Bundle.
			Message message = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("type", TYPE_PASTED);
			data.putInt("state", 0);
			data.putString("content", "");
			message.setData(data);
			handler.sendMessage(message);
		}
		return handled;
	}
}
