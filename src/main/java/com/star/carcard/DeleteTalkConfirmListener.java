/*
 * On confirm, sends a type 148 request carrying the current talk's talkIdx through ApiRequest,
 * with the activity's mHandler receiving the reply. The which argument is ignored, so any button
 * using this listener sends it.
 */
package com.star.carcard;

import android.content.DialogInterface;

import org.selrivo.ApiRequest;
import com.loopj.android.http.RequestParams;

class DeleteTalkConfirmListener implements DialogInterface.OnClickListener {
    final txtdetailActivity activity;

    DeleteTalkConfirmListener(txtdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiRequest apiRequest = new ApiRequest();
        RequestParams params = new RequestParams();
        params.put("talkIdx", activity.myglobal.talkDetail.getTalkIdx());
        apiRequest.request(activity.mContext, 148, params, activity.mHandler);
    }
}
