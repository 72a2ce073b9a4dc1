/*
 * Handles result messages for the main activity, reading type, state and content from each
 * message's bundle. Every message first records in the "ta_logon" preference whether content
 * reported a login elsewhere, and only otherwise is the type dispatched. Type 1201 uploads the
 * local contacts' numbers as request 89, and a type-89 message matches the server's phone list
 * against those contacts, then broadcasts completion. Types 54 and 50 close the progress dialog
 * and then either toast an error or open the group list or the chat screen.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.ApiRequest;

class MainMessageHandler extends Handler
{
	final mainActivity activity;
	
	MainMessageHandler(mainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int resultType = msg.getData().getInt("type");
		int resultValue = msg.getData().getInt("state");
		// Content is required here, because equals is called on it directly.
		String resultContent = msg.getData().getString("content");

		// "666": the account was logged in on another device
		if (resultContent.equals("666"))
			activity.appGlobal.setPref("ta_logon", "1");
		else
		{
			// Any other reply clears the flag, so TabChangeListener stops showing the
			// logged-in-elsewhere dialog.
			activity.appGlobal.setPref("ta_logon", "0");
			switch (resultType)
			{
				case 1201:
					createPhoneList();
					break;
				case 54:
					if (activity.progressDialog != null)
					{
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					
					// State 1 means a network error, 2 means no data and 0 means success; any
					// other state only closes the dialog.
					if (resultValue == 1)
						Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					else if (resultValue == 2)
						Toast.makeText(activity.activityContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					else if (resultValue == 0)
					{// 获取联系人群组
						Intent intent = new Intent(activity.activityContext, pengyou_group.class);
						activity.startActivity(intent);
					}
					break;
				case 50:
					if (activity.progressDialog != null)
					{
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					
					if (resultValue == 1)
						Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					else if (resultValue == 2)
						Toast.makeText(activity.activityContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
					else if (resultValue == 0)
					{// 跳转到聊天界面
						Intent intent = new Intent(activity.activityContext, chattingActivity.class);
						// pendingName always goes out as the member idx, while the display name
						// depends on singleMode: info2 when it is true, pendingCode when it is
						// false.
						intent.putExtra("selectedMemberIdx", activity.pendingName);
						intent.putExtra("call_type", 2);
						
						if (activity.singleMode == true)
							intent.putExtra("selectedMemberName", activity.appGlobal.info2);
						else
							intent.putExtra("selectedMemberName", activity.pendingCode);
						intent.putExtra("isGroup", activity.singleMode);

						activity.startActivity(intent);
					}
					break;
				case 89:
					markFriends();
					break;
			}
		}
	}

	private void createPhoneList()
	{
		Intent intent;
		String mPhoneNumbers = "";
		
		// With no contacts, the loading flag is cleared and the failure broadcast is sent, without
		// any request.
		if (activity.contacts.size() == 0)
		{
			activity.appGlobal.contactsLoading = false;
			intent = new Intent("com.star.carcard.action.GetPhoneInfoFailed");
			activity.activityContext.sendBroadcast(intent);
			return;
		}
		
		// Joins the non-empty displayName values, which markFriends compares with phone numbers,
		// using "_"; for example "138" and "139" become "138_139".
		for (int i = 0; i < activity.contacts.size(); i++)
		{
			if (activity.contacts.get(i).displayName != null)
			{
				if (!activity.contacts.get(i).displayName.equals(""))
				{
					if (mPhoneNumbers.equals(""))
						mPhoneNumbers = mPhoneNumbers + activity.contacts.get(i).displayName;
					else
						mPhoneNumbers = mPhoneNumbers + "_" + activity.contacts.get(i).displayName;
				}
			}
		}
		
		ApiRequest apiRequest = new ApiRequest();
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		
		requestParams.put("phoneNums", mPhoneNumbers);
		apiRequest.request(activity.activityContext, 89, requestParams, activity.callbackHandler);
	}

	private void markFriends()
	{
		// For each server entry, the first contact whose displayName equals its phone number gives
		// its getName() value to setMemberPhotoUrl. That contact is then removed so it can't match
		// a later entry.
		if (activity.appGlobal.phoneList.size() > 0)
		{
			for (int i = 0; i < activity.appGlobal.phoneList.size(); i++)
			{
				for (int j = 0; j < activity.contacts.size(); j++)
				{
					if (activity.appGlobal.phoneList.get(i).getPhoneNumber().equals(activity.contacts.get(j).displayName))
					{
						activity.appGlobal.phoneList.get(i).setMemberPhotoUrl(activity.contacts.get(j).getName());
						activity.contacts.remove(j);
						break;
					}
				}
			}
		}

		// Walks backwards so that removing an entry doesn't skip the next one; this drops the
		// logged-in member's own entry.
		for (int i = activity.appGlobal.phoneList.size() - 1; i >= 0; i--)
		{
			if (activity.appGlobal.phoneList.get(i).getMemberIdx().equals(activity.appGlobal.member.getMemberIdx()))
				activity.appGlobal.phoneList.remove(i);
		}
		activity.appGlobal.contactsLoading = false;
		Intent intent = new Intent("com.star.carcard.action.GetPhoneInfoFinished");
		activity.activityContext.sendBroadcast(intent);
	}
}
