package com.star.carcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class SearchListLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchListActivity activity;

    SearchListLongClickListener(SearchListActivity activity) {
      this.activity = activity;
    }
        
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		if(activity.mode == activity.MODE_MESSAGES){
			// list position includes the pull-to-refresh header
			int index = arg2-1;
			// The flag raised here is cleared by the cancel listener or when the dialog is cancelled. The confirm path leaves it
			// set while the delete request runs.
			if(index >= 0 && index < activity.messageList.size() && !activity.getThread_flag()){
				activity.setThread_flag(true);
				activity.selectedIndex = index;
				AlertDialog ad = new AlertDialog.Builder(activity.mContext)
				    .setTitle("提示")
				    .setMessage("你要删除此消息吗？")
				    .setPositiveButton("是", new SearchListDeleteConfirmListener(this))
				    .setNegativeButton("否", new SearchListDeleteCancelListener(this))
				    .create();
				ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						activity.setThread_flag(false);
					}
				});
				ad.show();				
			}
		}
		// Always true, so the long press is consumed and no ordinary item click follows.
		return true;
	}
}
