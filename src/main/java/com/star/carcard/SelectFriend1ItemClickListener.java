/*
 * Returns the tapped friend to the caller of selectFriend1Activity, with memberIdx and memberName
 * as result extras, and then finishes.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.items.MemberItem;

class SelectFriend1ItemClickListener implements AdapterView.OnItemClickListener {
	
	final selectFriend1Activity activity;
	
	SelectFriend1ItemClickListener(selectFriend1Activity actv){
		activity = actv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions are offset by one, so position 3 picks filteredFriends[2] and position 0 gives
		// -1, which is ignored. Taps are also ignored while dataLoaded marks a pending refresh.
		int index = position - 1;
		if (!activity.dataLoaded && index >= 0 && index < activity.filteredFriends.size()) {
			Intent intent = new Intent();
			intent.putExtra("memberIdx", ((MemberItem) activity.filteredFriends.get(index)).getMemberIdx());
			intent.putExtra("memberName", ((MemberItem) activity.filteredFriends.get(index)).getMemberName());
			// -1 is the value of Activity.RESULT_OK.
			activity.setResult(-1, intent);
			activity.finish();
		}
	}
}
