/*
 * Opens a chat for a tapped group. The group's index goes into searchText and myglobal.requestId,
 * with requestId2 "-1" and requestId3 "1", and request 50 is sent. SelectGroupMessageHandler
 * handles the reply.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;
import org.selrivo.items.GroupItem;

class SelectGroupItemClickListener implements AdapterView.OnItemClickListener {
	
	final selectGroupActivity activity;
	
	SelectGroupItemClickListener(selectGroupActivity actv) {
		activity = actv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions are offset by one: position 1 maps to groups[0], and position 0 gives -1,
		// which is ignored.
		int index = position - 1;
		
		if (index >= 0 && index < activity.groups.size()) {
			activity.searchText = ((GroupItem) activity.groups.get(index)).getGroupIdx();
			activity.myglobal.requestId = activity.searchText;
			activity.myglobal.requestId2 = "-1";
			activity.myglobal.requestId3 = "1";
			ApiRequest api = new ApiRequest();
			api.request(activity.mContext, 50, null, activity.handler);
		}
	}

}
