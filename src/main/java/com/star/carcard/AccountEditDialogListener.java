/*
 * When the dialog's button is pressed, takes the typed text, keeps it on the owning
 * AccountActivity, and sends it as the "value" parameter of an ApiRequest with command 103. The
 * reply goes to the activity's handler.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.selrivo.ApiRequest;

class AccountEditDialogListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;
    private final EditText editText;

    AccountEditDialogListener(AccountActivity owner, EditText input) {
        activity = owner;
        editText = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is copied onto the activity as well as into the request, so it is still there
        // after the dialog closes.
        activity.tempStringA = editText.getText().toString();
        com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
        activity.tempIndexB = 9;
        param.put("type", "10");
        param.put("value", activity.tempStringA);
        new ApiRequest().request(activity.mContext, 103, param, activity.handler);
        // The dialog is kept in activity.prog so it stays reachable after this listener returns.
        // Because it is cancelable, Back can close it even if no reply arrives.
        activity.prog = ProgressDialog.show(activity.mContext, "", "请稍等!", true);
        activity.prog.setCancelable(true);
    }
}
