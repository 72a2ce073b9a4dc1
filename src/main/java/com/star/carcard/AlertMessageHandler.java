/*
 * Reports the outcome of answering a friend request on alertActivity. Type 78 is the allow reply
 * and type 79 the refuse reply; each shows a toast chosen by state and then closes the activity.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AlertMessageHandler extends Handler    
{
	final alertActivity activity;

	AlertMessageHandler( alertActivity activity ) 
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		int message_id;
		int results;
		Bundle data = msg.getData();
		message_id = data.getInt("type");
		results = data.getInt("state");		
		String sResults = data.getString( "content" );
		
		if (sResults.equals( "666" )) {
			activity.myglobal.setPref( "ta_logon", "1" );
			return;
		}
		else {
			activity.myglobal.setPref( "ta_logon", "0" );
		}
		
		switch (message_id) {
			case 78: {
				if (results == 1) {
					Toast.makeText( activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
				}
				else if (results == 2) {
					Toast.makeText( activity, "允许朋友请求失败！", Toast.LENGTH_SHORT ).show();
				}
				else if (results == 0) {
					Toast.makeText( activity, "允许朋友请求成功！", Toast.LENGTH_SHORT ).show();
				}
				// The activity finishes for every state that reaches this case, including values
				// other than 0, 1 or 2, which show no toast. Only the "666" content returns
				// earlier without finishing.
				activity.finish();
			}
			break;
			case 79: {
				if (results == 1) {
					Toast.makeText( activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT ).show();
				}
				else if (results == 2) {
					Toast.makeText( activity, "拒绝朋友请求失败！", Toast.LENGTH_SHORT ).show();
				}
				else if (results == 0) {
					Toast.makeText( activity, "拒绝朋友请求成功！", Toast.LENGTH_SHORT ).show();
				}
				activity.finish();
			}
			break;
		}
	}
}
