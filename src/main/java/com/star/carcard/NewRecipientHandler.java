/*
 * Applies the server's reply to a receiver-address create (type 221) or update (type 220) request
 * to myglobal's address data, then closes NewRecipientActivity. Both types dismiss the progress
 * dialog, release the thread flag and show a toast on state 1 or 2. On state 0 the form fields are
 * copied. For creation they go into myglobal.addressInfo when callType is 1, or into a new entry
 * added to addressList when it is 0. For an update they go into the addressList entry at
 * selectedPosition when callType is 2. Content "666" only sets "ta_logon" to "1".
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.items.ReceiverAddressInfo;

class NewRecipientHandler extends Handler {

	NewRecipientHandler(NewRecipientActivity activity) {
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
		switch(code)
		{
		case 221: //新建收货地址
			activity.prog.dismiss();
			activity.setThread_flag(false);
			if(state == 1)
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			else if(state == 2)
				Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
			else if(state == 0)
			{
				if(activity.callType == 1)
				{
					Toast.makeText(activity, "创建收货地址成功！", Toast.LENGTH_SHORT).show();
					// The reply content becomes the new address index, and the member index is
					// taken from the current myglobal.member.
					activity.myglobal.addressInfo.setAddressIdx(s);
					activity.myglobal.addressInfo.setMemberIdx(activity.myglobal.member.getMemberIdx());
					activity.myglobal.addressInfo.setRecverName(activity.nameEdit.getText().toString());
					activity.myglobal.addressInfo.setRecverAddress(activity.addressEdit.getText().toString());
					activity.myglobal.addressInfo.setRecverPhone(activity.phoneEdit.getText().toString());
					activity.myglobal.addressInfo.setRecverEmail(activity.emailEdit.getText().toString());
				} else
				if(activity.callType == 0)
				{
					Toast.makeText(activity, "创建收货地址成功！", Toast.LENGTH_SHORT).show();
					ReceiverAddressInfo c1 = new ReceiverAddressInfo();
					c1.setAddressIdx(s);
					c1.setMemberIdx(activity.myglobal.member.getMemberIdx());
					c1.setRecverName(activity.nameEdit.getText().toString());
					c1.setRecverAddress(activity.addressEdit.getText().toString());
					c1.setRecverPhone(activity.phoneEdit.getText().toString());
					c1.setRecverEmail(activity.emailEdit.getText().toString());
					activity.myglobal.addressList.add(c1);
				}
				// Result -1 (RESULT_OK) is set for any callType, including values for which no
				// local data was changed.
				activity.setResult(-1);
				activity.finish();
			}
			break;
		case 220: //修改收货地址
			activity.prog.dismiss();
			activity.setThread_flag(false);
			if(state == 1)
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			else if(state == 2)
				Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
			else
			if(state == 0)
			{
				// Only the member and receiver fields are rewritten here; the entry's stored
				// address index is left as it was.
				if(activity.callType == 2)
				{
					Toast.makeText(activity, "修改收货地址成功！", Toast.LENGTH_SHORT).show();
					((ReceiverAddressInfo)activity.myglobal.addressList.get(activity.selectedPosition)).setMemberIdx(activity.myglobal.member.getMemberIdx());
					((ReceiverAddressInfo)activity.myglobal.addressList.get(activity.selectedPosition)).setRecverName(activity.nameEdit.getText().toString());
					((ReceiverAddressInfo)activity.myglobal.addressList.get(activity.selectedPosition)).setRecverAddress(activity.addressEdit.getText().toString());
					((ReceiverAddressInfo)activity.myglobal.addressList.get(activity.selectedPosition)).setRecverPhone(activity.phoneEdit.getText().toString());
					((ReceiverAddressInfo)activity.myglobal.addressList.get(activity.selectedPosition)).setRecverEmail(activity.emailEdit.getText().toString());
				}
				activity.setResult(-1);
				activity.finish();
			}
			break;
		}
	}

	final NewRecipientActivity activity;
}
