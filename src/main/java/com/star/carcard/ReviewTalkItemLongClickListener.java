/*
 * Handles a long press on a row of the review-talk list. When the activity's callType is "6" and
 * the row maps to an entry of messageList, it stores that entry's trIdx as the reply target and
 * shows a two-item menu. ReviewTalkMenuClickListener handles the choice. Any other callType shows
 * nothing but still reports the press as consumed.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ReviewTalkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
		// the list starts with a header row
		position--;
		
		if(activity.callType.equals("6")){
			// An out-of-range row, including the header (which becomes -1), returns false, so the
			// press is left to other handlers.
			if(position < 0 || position >= activity.messageList.size()) return false;
	    	activity.replyTrIdx = activity.messageList.get(position).getTrIdx();
	    	final String[] items = new String[2];
				items[0] = "回 复";
				items[1] = "回复取消";
				AlertDialog levelDialog = new AlertDialog.Builder(activity.mContext).setItems(items,new ReviewTalkMenuClickListener(this, items)).create();
				levelDialog.show();
		}

		return true;    
    }
    
    final ReviewTalkActivity activity;
    ReviewTalkItemLongClickListener(ReviewTalkActivity reviewTalkActivity) {
        activity = reviewTalkActivity;
    }
}
