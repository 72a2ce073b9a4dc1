/*
 * Dispatches the results of the pre-buy activity's background requests on the main thread. Each
 * message carries type, state and content. After the ta_logon update, every handled type closes
 * and nulls progressDialog, clears the thread flag and toasts on a network (1) or data (2)
 * failure. On success it acts by type: confirming or placing orders, filling the address line,
 * favoriting or unfavoriting, checking the pay password, or opening follow-up screens. A type 8
 * success creates passDialog, which type 7 later reads, so 8 must come before 7 in a purchase.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import org.selrivo.LongValueParser;

class PreBuyMessageHandler extends Handler {
	private final PreBuyActivity activity;

	PreBuyMessageHandler(PreBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state"); // 返回的值，0成功，1网络不通，2其它
		String content = msg.getData().getString("content"); 
		 
		// Content is dereferenced before the type switch, so every message needs it. "666" sets
		// ta_logon to "1" and returns without touching the dialog or the thread flag.
		if (content.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		} else {
			activity.myglobal.setPref("ta_logon", "0");
		}
		switch (type) {
		case 250:
			// Dismissing and nulling first means later branches, and any later message, see no
			// open progress dialog.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// "-1" is the only failure value; any other content is passed whole to
				// confirmOrder.
				if (content.equals("-1")) {
					Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT)
							.show();
				} else {
					activity.confirmOrder(content);
				}
			}
			break;
		case 251:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// "-1" and "-2" are failures, the second one for insufficient RMB; any other
				// content counts as success.
				if (content.equals("-1")) {
					Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT)
							.show();
				}

				else if (content.equals("-2")) {
					Toast.makeText(activity, "您的人民币不足!", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(activity.mContext, "成功。", Toast.LENGTH_SHORT)
							.show();
			}
			break;

		// 用于完善订单收货地址
		case 219:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				// Only the failure branch changes hasAddress. Success leaves it as it was and
				// reads the recipient from myglobal.addressInfo.
				activity.hasAddress = false;
				activity.infoText.setText("您还没创建收货人信息");
			} else if (state == 0) {
				activity.infoText
						.setText("收货人：" + activity.myglobal.addressInfo.getRecverName() + "  手机号："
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
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				activity.fillOrderDetails();
			}
			break;

		case 7:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity, "你输入的密码是不准确的！",
						Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// passDialog is the one created by a type 8 success, so this branch relies on that
				// dialog still existing.
				activity.myglobal.payPassword = activity.passDialog.accountInput.getText().toString();
				activity.passDialog.dismiss();

				// The service price string is parsed to a long and compared with the RMB balance.
				// A price of "120" against a balance of 100 stops here with a toast and no update,
				// while a balance of 120 goes on to updateProductCount.
				if (LongValueParser.parse(activity.myglobal.productInfo.getServicePrice()) > activity.myglobal.profileInfo.getRmb()) {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
					Toast.makeText(activity, "您的人民币不足!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				activity.updateProductCount();

			}
			break;
		case 8:
			// 关闭读取框
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				// Request code 4 lets the activity's result callback pick up the password setup;
				// call_type here is the int 1.
				Intent intent = new Intent(activity, SettingPasswordActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("call_type", 1);
				activity.startActivityForResult(intent, 4);
			} else if (state == 0) {
				// In buy mode a pay_password ConfirmDialog is stored in passDialog for type 7 to
				// read. Otherwise submitOrder runs without asking for a password.
				if (activity.buyMode == true) {
					activity.passDialog = new ConfirmDialog(activity, R.style.Theme_Transparent, "pay_password", activity, activity);
					activity.passDialog.show();
				} else {
					activity.submitOrder();
				}
			}
			break;
		case 96:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity, "您收到不准确的数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// Request code 21 identifies the recipient list result to the activity.
				Intent intent = new Intent(activity, RecipientListActivity.class);
				activity.startActivityForResult(intent, 21);
			}
			break;
		case 223:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// "0" marks the product as favorited: lockStatus becomes "1", the Get_productSuo
				// broadcast goes out and the icon switches. "-2" sets the same status and the
				// product's store flag but sends no broadcast and keeps the icon.
				if (content.equals("0")) {
					activity.lockStatus = "1";
					Intent s = new Intent("com.star.carcard.action.Get_productSuo");
					activity.mContext.sendBroadcast(s);// 发送广播
					activity.lockIcon.setBackgroundResource(R.drawable.gs_top_icon3);
				} else if (content.equals("-1")) {
					Toast.makeText(activity.mContext, "收藏失败。",
							Toast.LENGTH_SHORT).show();
				} else if (content.equals("-2")) {
					activity.lockStatus = "1";
					activity.myglobal.productInfo.setIsStore("1");
					Toast.makeText(activity.mContext, "已收藏。", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case 224:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// Mirror of type 223. "0" sets lockStatus to "0", broadcasts and restores the
				// star1 icon. "-1" and "-2" only toast, and any other content is ignored.
				if (content.equals("0")) {
					activity.lockStatus = "0";
					Intent s = new Intent("com.star.carcard.action.Get_productSuo");
					activity.mContext.sendBroadcast(s);// 发送广播
					activity.lockIcon.setBackgroundResource(R.drawable.star1);
				} else if (content.equals("-1")) {
					Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT)
							.show();
				} else if (content.equals("-2")) {
					Toast.makeText(activity.mContext, "不能收藏。",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 225:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThread_flag(false);

			if (state == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// Any content other than "-1" is success and closes the pre-buy activity after the
				// toast.
				if (content.equals("-1")) {
					Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(activity.mContext, "成功。", Toast.LENGTH_SHORT)
							.show();
					activity.finish();
				}

			}
			break;
		default:
			break;
		}
	}
}
