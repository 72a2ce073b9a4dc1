/*
 * Runs on the UI thread and handles result messages for the text input activity, reading type,
 * state and content from the message bundle. Every message first writes ta_logon to preferences:
 * "1" when content is exactly "666", otherwise "0". Only the "0" case goes on to switch on the
 * type. Type 0x40 redraws the edit text with emoji spans, and type 0x93 closes the progress dialog
 * and reports the outcome.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.widget.Toast;

import com.star.upload.FileUploadActivity;

class InputResultHandler extends Handler {
	final txtmainInputActivity activity;
	
	InputResultHandler(txtmainInputActivity activity){
		this.activity=activity; 
	}
	
   	@Override
	public void handleMessage(Message msg){
		int iType=msg.getData().getInt("type");
		int state=msg.getData().getInt("state");
		String content=msg.getData().getString("content");
		
		// Content must be present in the bundle, because equals is called on it directly.
		if(content.equals("666")){
			activity.myglobal.setPref("ta_logon", "1");
		}else{
			activity.myglobal.setPref("ta_logon", "0");

			switch (iType) {
				case 0x40:
					activity.setThread_flag(false);
					String s=activity.contentEdit.getText().toString();
					int start=activity.contentEdit.getSelectionStart();
					if (s.length()>0) {
						SpannableStringBuilder sms2=activity.myglobal.buildEmojiSpannable(activity.mContext, s);
						// setText replaces the text and moves the cursor, so the saved start
						// position is put back on the next line.
						activity.contentEdit.setText(sms2);
						activity.contentEdit.setSelection(start);
			    	}
					break;
					
				case 0x93:
					activity.setThread_flag(false);
					if (activity.prog!=null) {
						activity.prog.dismiss();
						activity.prog=null;
					}
					if (state==1) { 
						Toast.makeText(activity.mContext,"网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
					}
					else 
					if (state==2) { 
						Toast.makeText(activity.mContext,"不能收取数据。",Toast.LENGTH_SHORT).show();
					}
					else
					if (state==0 && content.equals("err")==false) {
						activity.tempValue=content.trim();
						activity.myglobal.setPref("register_idx", activity.tempValue);
			     		Intent intent=new Intent(activity.mContext,FileUploadActivity.class);
			     		intent.putExtra("call_page", "0");
			     		activity.startActivity(intent);
					}				
					break;
			}
		}
		
   	} //end handleMessage
}
