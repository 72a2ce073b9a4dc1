/*
 * Handles result messages for the main text activity on the UI thread. Content "666" sets ta_logon
 * to "1". Any other content sets it to "0" and, for type 0x105, closes the progress dialog and
 * clears the thread flag. It then shows a network toast for state 1 or a receive toast for state
 * 2. On state 0, markView is shown unless content is exactly "0".
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class LogonHandler extends Handler {
	final txtmainActivity activity;
	
	LogonHandler(txtmainActivity activity){
		this.activity=activity; 
	}
	
   	@Override
	public void handleMessage(Message msg){   		
		int iType=msg.getData().getInt("type");
		int state=msg.getData().getInt("state");
		String content=msg.getData().getString("content");
		
		if(content.equals("666")){
			activity.appGlobal.setPref("ta_logon", "1");
		}else{
			activity.appGlobal.setPref("ta_logon", "0");

			switch (iType) {
				case 0x105:
					if (activity.progressDialog!=null) activity.progressDialog.dismiss();
					activity.setThreadFlag(false);
					if (state==1) { 
						Toast.makeText(activity.activityContext,"网络错误请检查网络设置！",Toast.LENGTH_SHORT).show();
					}
					else 
					if (state==2) { 
						Toast.makeText(activity.activityContext,"不能收取数据！",Toast.LENGTH_SHORT).show();
					}
					else
					if (state==0) {
						if(!"0".equals(content))
							activity.markView.setVisibility(View.VISIBLE);
						else
							activity.markView.setVisibility(View.GONE);
					}
					
					break;
			}
		}
		
   	} //end handleMessage
}
