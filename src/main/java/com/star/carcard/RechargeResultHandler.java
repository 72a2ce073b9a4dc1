/*
 * Handles the reply to a recharge request. The reply's content first sets the ta_logon preference.
 * Only type 165 then clears the busy flag, shows a message or starts payment.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class RechargeResultHandler extends Handler {

	final zhifubaoActivity activity;
	
	RechargeResultHandler(zhifubaoActivity parent) {
		activity = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int type=msg.getData().getInt("type");
		int state=msg.getData().getInt("state");
		String content=msg.getData().getString("content");

		// A content of "666" only sets ta_logon to "1", and every other step is skipped.
		if(content.equals("666")){
			activity.myglobal.setPref("ta_logon","1");
		}else{
			activity.myglobal.setPref("ta_logon","0");
			
			// Without a context no toast can be shown, so the handler only releases the thread
			// flag.
			if(activity.mContext==null){
				activity.setThread_flag(false);
				return;
			}
			
			switch (type) {
			case 165: 
				if(activity.progressSection!=null)
					activity.progressSection.setVisibility(View.GONE);

				// The flag is cleared before the state is checked, so a new request is allowed
				// whatever the result.
				activity.setThread_flag(false);
				if( state ==1){
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				}else if( state ==2){
					Toast.makeText(activity.mContext, "不能充值！", Toast.LENGTH_SHORT).show();
		    	}else if( state ==0){
					// Payment starts only when state is 0 and content is "0", with the order
					// number taken from myglobal.info4 just before the call.
					if (content.equals("0")) {
						activity.orderNo = activity.myglobal.info4;
						activity.startPayment();
					}else{
						Toast.makeText(activity.mContext, "不能充值！", Toast.LENGTH_SHORT).show();
					}
		    	}
				break;
			}
		}
	}
}
