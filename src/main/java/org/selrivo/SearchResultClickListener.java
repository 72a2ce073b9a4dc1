package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.SearchListActivity;

import org.selrivo.items.MemberInfoItem;

/**
 * Handles a tap on a search result. The position in the view tag selects a MemberInfoItem, whose
 * id goes into app.requestId. API request 80 is then sent without parameters to
 * SearchListActivity's handler while a progress dialog shows. The context must be a
 * SearchListActivity.
 */
class SearchResultClickListener implements View.OnClickListener {
	
	final ChatListAdapter holder;
	
	SearchResultClickListener(ChatListAdapter holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {		
		int index = AppUtils.toInt((String)view.getTag());
		
		MemberInfoItem item = (MemberInfoItem)holder.items.get(index);
		holder.app.requestId = item.getMemberIdx();
		
		new ApiRequest().request(holder.context, 80, null, ((SearchListActivity)holder.context).handler);
		((SearchListActivity)holder.context).prog = ProgressDialog.show(holder.context, "", "请稍等!", true);
    }
}
