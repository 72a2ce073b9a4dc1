/*
 * Main-thread handler for API replies on the purchase screen; each reply's bundle gives a request
 * tag, an error state and a body. A "666" body only sets ta_logon to 1; any other body sets it to
 * 0 and is dispatched by tag. Tag 283 stores the returned order ids and opens the pay-password
 * dialog. Tag 284 dismisses that same dialog, so it relies on a successful 283 having created it.
 * A "-22" reply to 284 opens a low-balance dialog whose two buttons are the listeners built here.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PreBuyHandler extends Handler {

	final PreBuyActivity1 activity;

	PreBuyHandler(PreBuyActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// state 0 means success and 1 or 2 mean failure; any other state shows nothing. content
		// must be present, because equals is called on it.
		int rspTag = msg.getData().getInt("type");
		int rspError = msg.getData().getInt("state");
		String rspData = msg.getData().getString("content");

		if (rspData.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
		} else {
			activity.myglobal.setPref("ta_logon", "0");

			switch (rspTag) {
			case 283:
				// The spinner and busy flag are cleared before the state is checked, so no failure
				// path leaves them set.
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				activity.setThread_flag(false); 

				if (rspError == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 0) {

					if (rspData.equals("-1")) {
						Toast.makeText(activity.mContext, "失败。",
								Toast.LENGTH_SHORT).show();
					} else if (rspData.equals("-11") || rspData.equals("-12")
							|| rspData.equals("-10")) {
						Toast.makeText(activity.mContext, "订单制作失败。",
								Toast.LENGTH_SHORT).show();
					} else {
						// Any body other than the listed error codes is taken as the order ids and
						// kept for the payment step.
						activity.orderIdxs = rspData;
						activity.passDialog = new ConfirmDialog(
								activity, R.style.Theme_Transparent,
								"pay_password", activity, activity);
						activity.passDialog.show();
					}
				}
				break;
			case 284:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				activity.setThread_flag(false); 
				// passDialog was assigned in case 283; this call needs that dialog to exist.
				activity.passDialog.dismiss();

				if (rspError == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 0) {
					if (rspData.equals("-1")) {
						Toast.makeText(activity.mContext, "失败。",
								Toast.LENGTH_SHORT).show();
					} else if (rspData.equals("-12")) {
						Toast.makeText(activity, "你输入的支付密码是不准确的！",
								Toast.LENGTH_SHORT).show();
					} else if (rspData.equals("-11") || rspData.equals("-21")) {
						Toast.makeText(activity, "没有订单信息。",
								Toast.LENGTH_SHORT).show();
					} else if (rspData.equals("-22")) {

						org.selrivo.AppUtils
								.showConfirmDialog(
										activity.mContext,
										"提示",
										"您的金额不足。",
										"取消",
										"去充值",
										new BalanceDialogCancelListener(
												PreBuyHandler.this),
										new BalanceDialogRechargeListener(
												PreBuyHandler.this));
						 
					} else if (rspData.equals("0")) {

						// On success, copies info1 to info4 from the global object into
						// profileInfo. It then broadcasts the product-list action and closes the
						// screen.
						activity.myglobal.profileInfo
								.setNuts(activity.myglobal.info1);
						activity.myglobal.profileInfo
								.setRmb(activity.myglobal.info2);
						activity.myglobal.profileInfo
								.setLockNuts(activity.myglobal.info3);
						activity.myglobal.profileInfo
								.setLockRmb(activity.myglobal.info4);

						Intent intent_list = new Intent(
								"com.star.carcard.action.Get_ProductList");
						activity.mContext.sendBroadcast(intent_list);

						Toast.makeText(activity.mContext, "成功。",
								Toast.LENGTH_SHORT).show();

						activity.finish();
					}
				}
				break;
			}
		}
	}
}
