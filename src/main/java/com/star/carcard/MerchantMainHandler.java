/*
 * Handles server replies for MerchantMainActivity and acts only on order creation (type 165).
 * Content "666" sets "ta_logon" to "1" and stops, and a null mContext only releases the thread
 * flag. For type 165, state 0 with content "0" copies myglobal.info4 into orderNo, shows it and
 * calls submitPayment(), while states 1 and 2 and any other content show a toast.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MerchantMainHandler extends Handler {

	MerchantMainHandler(MerchantMainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		int code = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String s = msg.getData().getString("content");
		if(s.equals("666"))
		{
			activity.myglobal.setPref("ta_logon", "1");
			return;
		} else
		{
			activity.myglobal.setPref("ta_logon", "0");
		}
		if(activity.mContext == null)
		{
			activity.setThread_flag(false);
			return;
		}
		switch(code)
		{
		case 165: //生成订单
			activity.setThread_flag(false);
			if(state == 1)
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			else if(state == 2)
				Toast.makeText(activity.mContext, "不能充值！", Toast.LENGTH_SHORT).show();
			else if(state == 0)
				if(s.equals("0"))
				{
					activity.orderNo = activity.myglobal.info4;
					activity.orderNoView.setText((new StringBuilder("商户订单号 : ")).append(activity.orderNo).toString());
					activity.submitPayment();
				} else
				{
					Toast.makeText(activity.mContext, "不能充值！", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}

	final MerchantMainActivity activity;
}
