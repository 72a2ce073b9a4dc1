/*
 * Handles API replies for the sell screen on the main thread, reading type, state and content from
 * the message bundle. A content of "666" only sets the ta_logon preference; otherwise the
 * preference is reset and, while the activity has a context, replies of type 8 and 240 hide the
 * progress section, lower the busy flag and show the outcome. For both types state 1 means a
 * network error.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class SellFTBHandler extends Handler{
    final SellFTBActivity activity;

    SellFTBHandler(SellFTBActivity activity) {
        this.activity = activity;
    }
        	
	@Override
	public void handleMessage(Message msg ) { 
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");		
		String result = msg.getData().getString("content");
		if (result.equals("666")) { //被顶掉
			// On this path the busy flag and the progress section are left as they are.
			activity.myglobal.setPref("ta_logon", "1");
		} else {
			activity.myglobal.setPref("ta_logon", "0");
			if(activity.mContext == null){
				// Without a context only the busy flag is lowered and no dialog or toast is
				// attempted.
				activity.setThread_flag(false);
			}else{
				switch (type) {
					case 8:
						if(activity.progressSection != null)
							activity.progressSection.setVisibility(View.GONE);
						activity.setThread_flag(false);
						if(state == 1) {
							Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
						} else if(state == 2) {
				            Intent intent = new Intent(activity.mContext, SettingPasswordActivity.class);
				            intent.putExtra("type", 3);
				            intent.putExtra("call_type", 1);							

			            	// Request code 4 identifies this launch when its result comes back to
			            	// the activity.
			            	activity.startActivityForResult(intent, 4);
						} else if(state == 0) {
							activity.dialog = new ConfirmDialog(activity.mContext,R.style.Theme_Transparent,"pay_password",activity,activity);
							activity.dialog.show();
						}		
						break;		
					case 240:
						if(activity.progressSection != null)
							activity.progressSection.setVisibility(View.GONE);
						activity.setThread_flag(false);
						if(state == 1) {
							Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
						} else if(state == 2) {
							Toast.makeText(activity.mContext, "交易失败！", Toast.LENGTH_SHORT).show();
						} else if(state == 0) {				
							// With state 0, result holds the order's outcome code.
							if(result != null){
								// Code "0" is success, and its alert button runs
								// SellFTBResultListener; the negative codes map to specific
								// failure messages, and any other code gets a generic failure
								// toast.
								if(result.equals("0")){									
									AppUtils.showAlertWithAction(activity.mContext, "提示", 
											"下单成功，您可以在委托管理中查看成交情况", "确认", 
											new SellFTBResultListener(this));
								}else if(result.equals("-3")){
									AppUtils.showAlert(activity.mContext, "提示", "交易失败！（支付密码不对）");
								}else if(result.equals("-2")){
									AppUtils.showAlert(activity.mContext, "提示", "交易失败！（手机号还没绑定）");
								}else if(result.equals("-4")){
									AppUtils.showAlert(activity.mContext, "提示", "交易失败！（" + activity.coinName + "不够）");
								}else if(result.equals("-5")){
									AppUtils.showAlert(activity.mContext, "提示", "停盘！");
								}else if(result.equals("-100")){
									// Code -100 shows whatever text the global info4 field holds.
									AppUtils.showAlert(activity.mContext, "提示", activity.myglobal.info4);
								}else{
									Toast.makeText(activity.mContext, "交易失败！", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(activity.mContext, "交易失败！", Toast.LENGTH_SHORT).show();
							}
						}			
						break;		
				}
			}		
		}
	}	
}
