/*
 * Enables the send control whenever chatInput holds text and disables it when the input is empty,
 * checking on every change. The before and after callbacks do nothing.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class ShopTalkTextWatcher implements TextWatcher  {

	final shopTalkActivity activity;

	ShopTalkTextWatcher(shopTalkActivity activity) {
		this.activity = activity;
	}
	
	
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 有输入内容时切换到发送按钮
		if (activity.chatInput.getText().length()==0){
			activity.setSendEnabled(false);
		}else{
			activity.setSendEnabled(true);
		}
		
	}


}
