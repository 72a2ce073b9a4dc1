/*
 * Handles the result messages that requests post to chongzhiActivity. It reads type, state and
 * content from the message's Bundle and stores a "ta_logon" preference. Type 164 loads values from
 * the shared global object into the activity and shows its four buttons. Type 34 opens
 * chongzhijiluActivity. For both types, state 1 and state 2 show a toast, state 0 is the success
 * path, and the thread flag is cleared so another request can start.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class ChongzhiHandler extends Handler {

	final chongzhiActivity activity;
	
	ChongzhiHandler(chongzhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
				
		int type = msg.getData().getInt("type"); 
		int _state= msg.getData().getInt("state");  
		String _content =msg.getData().getString("content");
		// Content must be in the Bundle, because a null value throws at equals. Content "666"
		// records "1" and returns before any type branch, so on that path neither the progress
		// layer nor the thread flag is reset.
		if(_content.equals("666"))
		{
			activity.myglobal.setPref("ta_logon", "1");
			return;
		}else
		{
			activity.myglobal.setPref("ta_logon", "0");
		}

		// When the activity no longer has a context, only the busy flag is released and no UI is
		// touched.
		if(activity.mContext==null)
		{
			activity.setThread_flag(false);
			return;
		}
		switch (type) {
		
		case 164:

			if(activity.progressLayer!=null)
				activity.progressLayer.setVisibility(View.GONE);
			
			activity.setThread_flag(false);
			if (_state == 1) {
				Toast.makeText(activity.mContext,
						"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (_state == 2) {
				Toast.makeText(activity.mContext,
						"不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (_state == 0) {
 
				// Copies the four shared info fields into the activity; they must already be
				// filled when the state-0 message arrives.
				activity.amountText=activity.myglobal.info1; 
				activity.percent=activity.myglobal.info2; 
				activity.countText=activity.myglobal.info3;  				
				activity.adminIdx=activity.myglobal.info4;
				   
				// info5 is set to "1" just before the test, so on this path all four buttons are
				// made visible.
				activity.myglobal.info5="1";
				
				if(AppUtils.isNotEmpty(activity.myglobal.info5) && activity.myglobal.info5.equals("1")){
					activity.zhifubaoButton.setVisibility(View.VISIBLE);
					activity.recordButton.setVisibility(View.VISIBLE);
					activity.merchantButton.setVisibility(View.VISIBLE);
					activity.weixinButton.setVisibility(View.VISIBLE);
				}else{
					activity.zhifubaoButton.setVisibility(View.GONE);
					activity.recordButton.setVisibility(View.GONE);
					activity.merchantButton.setVisibility(View.GONE);
					activity.weixinButton.setVisibility(View.GONE);	
				}
				
			}
			break;
		case 34:

			if(activity.progressLayer!=null)
				activity.progressLayer.setVisibility(View.GONE);

			activity.setThread_flag(false);
			if (_state == 1) {
				Toast.makeText(activity.mContext,
						"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (_state == 2) {
				Toast.makeText(activity.mContext,
						"不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (_state == 0) {

				Intent intent = new Intent(activity.mContext, chongzhijiluActivity.class);
				activity.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	
}
