/*
 * Main-thread handler for every API reply on the product detail screen. Each reply's bundle gives
 * a tag, an error state and a body; a "666" body only sets ta_logon to 1, and any other body sets
 * it to 0 and is dispatched by tag. Each handled tag clears the spinner and busy flag, reports
 * state 1 or 2, and acts only on state 0. Tag 8 opens the pay-password dialog, and tag 7 reads and
 * dismisses it before refusing or calling submitOrder. Tags 223 and 224 flip lockState and the
 * lock icon in opposite directions.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ProductDetailHandler extends Handler {

	final ProductDetailActivity activity;

	ProductDetailHandler(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A state other than 0, 1 or 2 only clears the spinner and flag; content must be non-null,
		// because equals is called on it.
		int rspTag = msg.getData().getInt("type");
		int rspError = msg.getData().getInt("state");
		String rspData = msg.getData().getString("content");

		if (rspData.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
		} else {
			activity.myglobal.setPref("ta_logon", "0");

			switch (rspTag) {
			case 7:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				activity.setThread_flag(false);

				if (rspError == 1) {
					Toast.makeText(activity, "网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 2) {
					Toast.makeText(activity, "你输入的密码是不准确的！",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 0) {
					// Reads the typed password before dismissing the dialog; payDialog must have
					// been shown by an earlier tag 8 reply.
					activity.myglobal.payPassword = activity.payDialog.accountInput
							.getText().toString();
					activity.payDialog.dismiss();

					// Only a strictly larger price is refused. A parsed price of 120 against an
					// RMB balance of 100 stops here with a toast, while 100 against 100 goes on to
					// submitOrder.
					if (org.selrivo.LongValueParser.parse(activity.myglobal.productInfo.getServicePrice()) > activity.myglobal.profileInfo
							.getRmb()) {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
						}
						Toast.makeText(activity, "您的人民币不足!",
								Toast.LENGTH_SHORT).show();
					} else {

						activity.submitOrder();
					}
				}
				break;
			case 8:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				activity.setThread_flag(false); 

				if (rspError == 1) {
					Toast.makeText(activity, "网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 2) {

					// State 2 opens SettingPasswordActivity with type 3 and call_type 1 under
					// request code 4, instead of the password dialog.
					Intent i = new Intent(activity,
							SettingPasswordActivity.class);
					i.putExtra("type", 3);
					i.putExtra("call_type", 1);
					activity.startActivityForResult(i, 4);
				} else if (rspError == 0) {
					// State 0 opens the pay-password dialog; the later tag 7 reply reads its
					// accountInput.
					activity.payDialog = new ConfirmDialog(
							activity,
							R.style.Theme_Transparent, "pay_password",
							activity, activity);
					activity.payDialog.show();
				}
				break;
			case 96:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				activity.setThread_flag(false); 

				if (rspError == 1) {
					Toast.makeText(activity, "网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 2) {
					Toast.makeText(activity, "您收到不准确的数据。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 0) {

					// Opens the recipient list under request code 21, the code that
					// RecipientSelectConfirmListener answers with RESULT_OK.
					Intent intent = new Intent(activity,
							RecipientListActivity.class);
					activity.startActivityForResult(intent, 21);
				}
				break;
			case 219:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				activity.setThread_flag(false); 

				if (rspError == 1) {
					Toast.makeText(activity, "网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 2) {

					// State 2 is treated as having no saved recipient; state 0 builds the line
					// from the global addressInfo.
					activity.hasAddress = false;
					activity.infoText.setText("您还没创建收货人信息");
				} else if (rspError == 0) {
					// Gives name and phone on the first line and the address after the newline.
					activity.infoText.setText("收货人："
							+ activity.myglobal.addressInfo.getRecverName() + "  手机号："
							+ activity.myglobal.addressInfo.getRecverPhone() + "\n地址："
							+ activity.myglobal.addressInfo.getRecverAddress());
				}

				break;
			case 222:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				activity.setThread_flag(false); 

				if (rspError == 1) {
					Toast.makeText(activity, "网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 2) {
					Toast.makeText(activity, "不能收取数据。",
							Toast.LENGTH_SHORT).show();
				} else if (rspError == 0) {

					activity.refreshProductInfo();
				}
				break;
			case 223:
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

					// Body "0" sets lockState to "1" and swaps the icon. "-2" also sets lockState
					// "1" and marks the product stored, but leaves the icon as it is.
					if (rspData.equals("0")) {
						activity.lockState = "1";
						activity.lockIcon
								.setBackgroundResource(R.drawable.gs_top_icon3);
					} else if (rspData.equals("-1")) {
						Toast.makeText(activity.mContext, "收藏失败。",
								Toast.LENGTH_SHORT).show();

					} else if (rspData.equals("-2")) {

						activity.lockState = "1";
						activity.myglobal.productInfo.setIsStore("1");
						Toast.makeText(activity.mContext, "已收藏。",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 224:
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

					// The reverse of tag 223: body "0" sets lockState back to "0" and restores the
					// star1 icon, while "-1" and "-2" only show messages.
					if (rspData.equals("0")) {
						activity.lockState = "0";
						activity.lockIcon
								.setBackgroundResource(R.drawable.star1);
					} else if (rspData.equals("-1")) {
						Toast.makeText(activity.mContext, "失败。",
								Toast.LENGTH_SHORT).show();
					} else if (rspData.equals("-2")) {
						Toast.makeText(activity.mContext, "不能收藏。",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case 227:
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

					// Any body except "-1" counts as success. Both broadcasts go out before
					// finish, so receivers of the two actions can reload.
					if (rspData.equals("-1")) {
						Toast.makeText(activity.mContext, "失败。",
								Toast.LENGTH_SHORT).show();
					} else {

						Intent bag_intent = new Intent(
								"com.star.carcard.action.Get_ProductList");
						activity.mContext.sendBroadcast(bag_intent);

						Intent order_intent = new Intent(
								"com.star.carcard.action.dingdanList");
						activity.mContext.sendBroadcast(order_intent);

						activity.finish();
					}
				}
				break;
			case 250:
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
					} else {
						// The whole body is passed to handleOrderResponse to parse.
						activity.handleOrderResponse(rspData);
					}
				}
				break;
			case 251:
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

					// "-2" is reported as insufficient RMB; any other non-error body counts as
					// success and calls notifyAndExit.
					if (rspData.equals("-1")) {
						Toast.makeText(activity.mContext, "失败。",
								Toast.LENGTH_SHORT).show();
					} else if (rspData.equals("-2")) {
						Toast.makeText(activity.mContext, "您的人民币不足!",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity.mContext, "成功。",
								Toast.LENGTH_SHORT).show();
						activity.notifyAndExit();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
