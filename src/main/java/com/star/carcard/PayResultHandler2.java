/*
 * Turns API results posted for BuyFTBActivity into UI reactions. It reads type, state and content
 * from the message's data bundle and records ta_logon from content. For type 8 it shows an error
 * toast, opens a password-setting screen or opens the pay-password dialog; for type 234 it maps
 * the content code to an alert or toast. Both types hide the progress section and clear the
 * activity's thread flag so the next request can start.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class PayResultHandler2 extends Handler {
	final BuyFTBActivity activity;

	PayResultHandler2(BuyFTBActivity activity) {
		this.activity	= activity;
	}

	public void handleMessage(Message msg) {
		int	type	= msg.getData().getInt("type");
		int	state	= msg.getData().getInt("state");
		String	content	= msg.getData().getString("content");		
		
		// Content "666" sets ta_logon to "1" and ends handling without touching the UI. Any other
		// content sets it to "0" and goes on to the type switch.
		if ( content.equals("666") ) {
			activity.myglobal.setPref("ta_logon", "1");
		} else {
			activity.myglobal.setPref("ta_logon", "0");
			// With no context there is nothing to show, but the flag is still cleared so later
			// requests are not blocked.
			if ( activity.mContext == null ) { 
					activity.setThread_flag(false);
					return;
			}
			
			switch (type) {
				case 8: {
					if (activity.progressSection != null)
						activity.progressSection.setVisibility(View.GONE);
					activity.setThread_flag(false);
					// State 1 gives a toast, state 2 opens the password-setting screen, and state
					// 0 opens the pay-password dialog; any other state only clears the flag.
					if (state == 1) {
						Toast.makeText(activity.mContext, "网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
					} else if (state == 2) {
						Intent intent = new Intent(activity.mContext, SettingPasswordActivity.class);
						intent.putExtra("type", 3);
						intent.putExtra("call_type", 1);
						// Request code 4 routes the password screen's result back to the
						// activity's onActivityResult under that code.
						activity.startActivityForResult(intent, 4);
					} else if (state == 0) {
						// Refreshes the static AppUtils.rmbBalance, rounded to two decimals,
						// before the dialog opens.
						AppUtils.rmbBalance	= AppUtils.roundDecimal(activity.myglobal.profileInfo.getRmb(), 2);
						activity.passwordDialog = new ConfirmDialog(activity.mContext, R.style.Theme_Transparent, "pay_password", activity, activity);
						activity.passwordDialog.show();
					}
					break;
				}
		        case 234:	
		        {
		        	if (activity.progressSection != null)
		        		activity.progressSection.setVisibility(View.GONE);
	        		activity.setThread_flag(false);			        	

			        if (state == 1) {
						Toast.makeText(activity.mContext, "网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
			        } else if (state == 2) {
			        	Toast.makeText(activity.mContext, "交易失败！",Toast.LENGTH_SHORT).show();
			        } else if (state == 0) {
			        	// Only state 0 with non-null content reaches the code mapping; unknown
			        	// codes fall through to the generic failure toast.
			        	if(content!=null) 
			        	{
			        		if (content.equals("0")) {
			        			// This is the success alert; its confirm button runs a
			        			// FinishOnClickListener3 built with this handler.
			        			AppUtils.showAlertWithAction(activity.mContext, "提示", "下单成功，您可以在委托管理中查看成交情况", "确认", new FinishOnClickListener3(this));
					        } else if (content.equals("-3")) {
				        		AppUtils.showAlert(activity.mContext, "提示", "交易失败！（支付密码不对）");
				        	}
				        	else if (content.equals("-2")) {
				        		AppUtils.showAlert(activity.mContext, "提示", "交易失败！（手机号还没绑定）");
				        	}
				        	else if (content.equals("-4")) {
				        		AppUtils.showAlert(activity.mContext, "提示", "交易失败！（人民币不够）");
				        	}
				        	else if (content.equals("-5")) {
				        		AppUtils.showAlert(activity.mContext, "提示", "停盘！");
				        	}
				        	else if (content.equals("-100")) {
				        		// Code -100 shows whatever text myglobal.info4 holds instead of a
				        		// fixed message.
				        		AppUtils.showAlert(activity.mContext, "提示",activity.myglobal.info4);
				        	}
				        	else
				        		Toast.makeText(activity.mContext, "交易失败！",Toast.LENGTH_SHORT).show();
			        		
			        	}
			        } 
		        break;
		        }
		  	  	
			}
		}
	}
}
