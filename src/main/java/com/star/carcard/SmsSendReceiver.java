/*
 * Reacts to the sent-SMS broadcast of the add-friend-from-contacts screen. On success it marks the
 * contact at retryCount, and its entry in the global phone list, with status 3. It then refreshes
 * the adapter and reports the number through request 115. The listed radio, PDU and service errors
 * only show a toast. Whatever the result, the activity's smsSentReceiver is unregistered, so
 * another result is only caught after registering again.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.items.MemberPhoneItem;

/**
 * 短信发送回调
 *
 */

class SmsSendReceiver extends BroadcastReceiver {

    SmsSendReceiver(AddFriendTXLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        switch (getResultCode()) {
        case Activity.RESULT_OK:
            // retryCount indexes matchedContacts and matchedIndices together, and matchedIndices
            // gives the position in myglobal.phoneList. The bound check skips marking once
            // retryCount passes the list.
            if (activity.retryCount < activity.matchedContacts.size()) {
                ((MemberPhoneItem)activity.matchedContacts.get(activity.retryCount)).setPhoneStatusValue(3);
                ((MemberPhoneItem)activity.myglobal.phoneList.get(
                        (Integer)activity.matchedIndices.get(activity.retryCount))).setPhoneStatusValue(3);
                activity.contactAdapter.notifyDataSetChanged();
            }
            activity.pendingNumber.trim();
            // Spaces are removed before the number becomes the request id, e.g. "123 456" becomes
            // "123456".
            activity.myglobal.requestId = activity.pendingNumber.replace(" ", "");
            ApiRequest api = new ApiRequest();
            api.request(activity.mContext, 115, null, activity.handler);
            Toast.makeText(activity.getBaseContext(), "发送成功！", Toast.LENGTH_SHORT).show();
            break;  // 发送成功
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            Toast.makeText(activity.getBaseContext(), "发送失败！", Toast.LENGTH_SHORT).show();
            break;  // 发送失败
        case SmsManager.RESULT_ERROR_RADIO_OFF:
            Toast.makeText(activity.getBaseContext(), "发送不了！", Toast.LENGTH_SHORT).show();
            break;  // 无线电关闭
        case SmsManager.RESULT_ERROR_NULL_PDU:
            Toast.makeText(activity.getBaseContext(), "发送不了！", Toast.LENGTH_SHORT).show();
            break;  // PDU不存在
        case SmsManager.RESULT_ERROR_NO_SERVICE:
            Toast.makeText(activity.getBaseContext(), "发送不了！", Toast.LENGTH_SHORT).show();
            break;  // 无服务
        default:
        }
        activity.unregisterReceiver(activity.smsSentReceiver);
    }

    final AddFriendTXLActivity        activity;

}
