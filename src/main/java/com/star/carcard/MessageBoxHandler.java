/*
 * Shows the activity's content in an alert titled 提示 when a type 200 message arrives. Its one
 * button is handled by MessageOkListener, which finishes the activity, so dismissing the message
 * ends the screen. Other message types are ignored.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MessageBoxHandler extends Handler {
    
    final messageBoxActivity activity;

    MessageBoxHandler(messageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int messageType = data.getInt("type");
        switch (messageType) {
        case 200:
            new AlertDialog.Builder(activity).setTitle("提示")
                                             .setMessage(activity.content)
                                             .setPositiveButton("确定", new MessageOkListener(this))
                                             .create()
                                             .show();
            break;
        }
        
    }

}
