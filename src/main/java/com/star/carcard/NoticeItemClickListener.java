/*
 * Opens a tapped notice. It records the row in loadCount and the notice's id in
 * myglobal.requestId, then sends command 121, whose reply NoticeHandler handles.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;
import org.selrivo.items.NoticeItem;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final noticeActivity activity;

    NoticeItemClickListener(noticeActivity owner) {
        activity = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the first row is the list header
        position--;
        // Positions outside the list, such as a footer row, are ignored. So are taps during a
        // refresh or while another request runs. The thread flag is set before sending, so a
        // second tap is dropped.
        if (position >= 0 && position < activity.noticeList.size() && !activity.refreshing && !activity.getThread_flag()) {
            activity.setThread_flag(true);
            NoticeItem item = (NoticeItem)activity.noticeList.get(position);
            activity.loadCount = position;
            // Type "100" notices set loading and start the linked action at once without a
            // progress dialog, and NoticeHandler later removes that row. Other notices show a
            // progress dialog that the reply dismisses.
            if(item.getNoticeType().equals("100")){
                activity.loading = true;
                activity.actionItem = item;
                activity.myglobal.requestId = ((NoticeItem)activity.noticeList.get(position)).getNoticeIdx();
                new ApiRequest().request(activity, 121, null, activity.messageHandler);
                activity.openLinkedAction();
            }else{
                activity.loading = false;
                activity.myglobal.requestId = ((NoticeItem)activity.noticeList.get(position)).getNoticeIdx();
                new ApiRequest().request(activity, 121, null, activity.messageHandler);
                activity.prog = ProgressDialog.show(activity, "", "请稍等!", true);
            }
        }
    }
}
