package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.SearchListActivity;

import org.selrivo.items.SearchResultItem;

class SearchItemClickListener implements android.view.View.OnClickListener {
	SearchItemClickListener(ChatListAdapter chatlistadapter) {
		owner = chatlistadapter;
	}

	@Override
	public void onClick(View view) {
		int i = AppUtils.toInt((String) view.getTag());
		// The request carries no parameters; the chosen idx is left in app.selectedIdx. The
		// progress dialog is stored on the activity.
		SearchResultItem searchItem = (SearchResultItem) owner.items.get(i);
		owner.app.selectedIdx = searchItem.getIdx();
		(new ApiRequest()).sendRequest(owner.context, 80, null, ((SearchListActivity) owner.context).handler);
		((SearchListActivity) owner.context).prog = ProgressDialog.show(owner.context, "", "\u8BF7\u7A0D\u7B49!", true);
	}

	final ChatListAdapter owner;
}
