/*
 * Processes replies to productActivity2's order and payment requests. Each message bundle carries
 * a request "type", a "state" and a "content" string; state 1 and 2 show network and no-data
 * toasts, while state 0 acts on content. Types 250 and 283 submit orders one at a time, walking
 * lastIndex down below zero and collecting each returned id in orderIds before the pay-password
 * ConfirmDialog appears. Type 284 handles the payment answer, and 282 opens yangcheDetailActivity.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class PaymentHandler extends Handler {
	final productActivity2 activity;
	
	PaymentHandler(productActivity2 activity1) {
        activity = activity1;
    }

	@Override
	public void handleMessage(Message msg) {
		// A missing "type" or "state" reads as 0, so a reply without a state is handled like a
		// success.
		Bundle bundle = msg.getData();
		int type 	 = bundle.getInt("type");
		int state	 = bundle.getInt("state");
		String str   = bundle.getString("content");
		
		// "content" must be present in the bundle, or this equals call throws. "666" sets ta_logon
		// to "1" and drops the message with no other handling. Every other reply sets it to "0"
		// and closes any progress dialog first.
		if(str.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			
			return;
		} else {
			activity.myglobal.setPref("ta_logon", "0");
			
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
		}

		
		
		// handle message
		switch (type) {			
			case 250:
				if (activity.prog != null) {
					activity.prog.dismiss();
					activity.prog = null;
				}
				// The thread flag is cleared before the state is judged, so it is reset for
				// network errors, empty replies and answers alike.
				activity.setThread_flag(false);
				
				if (state == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show(); 
					// Each failure branch in this case sets submitting back to false; the success
					// branch leaves it unchanged while later orders or payment are pending.
					activity.submitting = false;
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					activity.submitting = false;
				} else if (state == 0) {
					// "-1" and "-10", "-11" or "-12" are treated as failures; any other content is
					// taken as a new order id.
					if (str.equals("-1")) {
						Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
						activity.submitting = false;
					} else if (str.equals("-11") || str.equals("-12") || str.equals("-10")) {
						Toast.makeText(activity.mContext, "订单制作失败。", Toast.LENGTH_SHORT).show();
						activity.submitting = false;
					} else {
						// orderIds grows as a comma-separated list: after ids "17" and then "18"
						// arrive it reads "17,18".
						if (activity.orderIds.equals("")) {
							activity.orderIds = str;
						} else {
							activity.orderIds = activity.orderIds + "," + str;
						}
						
						// For example, with lastIndex 2 at the first reply it becomes 1 and
						// submitOrder(1) runs; the next reply sends submitOrder(0); the reply
						// after that makes it -1 and the pay-password dialog opens.
						--activity.lastIndex;
						if (activity.lastIndex < 0) {
							activity.payDialog = new ConfirmDialog(activity, R.style.Theme_Transparent, "pay_password", activity, activity);
							activity.payDialog.show();
						} else {
							activity.submitOrder(activity.lastIndex);
						}
					}
				}
				break;
			case 282:
				// This case only clears the thread flag and, on success, opens
				// yangcheDetailActivity with call_type "1"; it leaves submitting alone.
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					Intent intent = new Intent(activity.mContext, yangcheDetailActivity.class);
					intent.putExtra("call_type", "1");
					activity.startActivity(intent);
				}
				break;
			case 283:
				// Type 283 repeats the steps of 250, so a reply to either request type advances
				// the same lastIndex chain and orderIds list.
				if (activity.prog != null) {
					activity.prog.dismiss();
					activity.prog = null;
				}
				activity.setThread_flag(false);
				
				if (state == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show(); 
					activity.submitting = false;
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					activity.submitting = false;
				} else if (state == 0) {
					if (str.equals("-1")) {
						Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
						activity.submitting = false;
					} else if (str.equals("-11") || str.equals("-12") || str.equals("-10")) {
						Toast.makeText(activity.mContext, "订单制作失败。", Toast.LENGTH_SHORT).show();
						activity.submitting = false;
					} else {
						if (activity.orderIds.equals("")) {
							activity.orderIds = str;
						} else {
							activity.orderIds = activity.orderIds + "," + str;
						}
						
						--activity.lastIndex;
						if (activity.lastIndex < 0) {
							activity.payDialog = new ConfirmDialog(activity, R.style.Theme_Transparent, "pay_password", activity, activity);
							activity.payDialog.show();
						} else {
							activity.submitOrder(activity.lastIndex);
						}
					}
				}
				break;
				
			case 284:
				// The payment reply ends submission whatever the outcome: prog, the thread flag,
				// submitting and payDialog are all reset before the state is read. payDialog must
				// be non-null here, or dismiss throws.
				if (activity.prog != null) {
					activity.prog.dismiss();
					activity.prog = null;
				}
				activity.setThread_flag(false);
				activity.submitting = false;
				activity.payDialog.dismiss();
				
				if (state == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show(); 
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					// "-12" means a wrong payment password, "-11" or "-21" no order information,
					// and "-22" too little money. "-22" offers a dialog whose recharge button
					// calls openRecharge. Content not listed here shows nothing.
					if (str.equals("-1")) {
						Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
					} else if (str.equals("-12")) {
						Toast.makeText(activity, "你输入的支付密码是不准确的！", Toast.LENGTH_SHORT).show();
					} else if (str.equals("-11") || str.equals("-21")) {
						Toast.makeText(activity, "没有订单信息。", Toast.LENGTH_SHORT).show();
					} else if (str.equals("-22")) {
						AppUtils.showConfirmDialog(
								activity.mContext,
								"提示",
								"您的金额不足。",
								"取消",
								"去充值",
								new InsufficientFundsCancelListener(this),
								new InsufficientFundsRechargeListener(this));
					} else if (str.equals("0")) {
						// On "0" the cached profile balances are replaced from myglobal's info1 to
						// info4 and the stored selectedId is cleared. Broadcasts with the
						// Get_ProductList and dingdanList actions are then sent before the
						// activity closes.
						activity.myglobal.profileInfo.setNuts(activity.myglobal.info1);
						activity.myglobal.profileInfo.setRmb(activity.myglobal.info2);
						activity.myglobal.profileInfo.setLockNuts(activity.myglobal.info3);
						activity.myglobal.profileInfo.setLockRmb(activity.myglobal.info4);
						
						activity.myglobal.setPref("selectedId", "");
						
						Intent mIntent = new Intent("com.star.carcard.action.Get_ProductList");
						activity.mContext.sendBroadcast(mIntent);
						
						mIntent = new Intent("com.star.carcard.action.dingdanList");
						activity.mContext.sendBroadcast(mIntent);

						Toast.makeText(activity.mContext, "成功。", Toast.LENGTH_SHORT).show();
						activity.finish();
					}
				}
				break;
		}
    }
}
