/*
 * Subtracts one from the clicked position before checking it against talkList, so position 1 maps
 * to item 0. For a valid row, when neither loading nor a running request blocks it, it sets the
 * thread flag.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class ShopTalkItemClickListener implements AdapterView.OnItemClickListener {

	final shopTalkActivity activity;

	ShopTalkItemClickListener(shopTalkActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		 position--;
		 if (position>=0 && position<activity.talkList.size()){
			 if (activity.loading){
 				  return;
 			 }
			 if (activity.getThread_flag()) {
	           		return;
	         }
   			 activity.setThread_flag(true);

		 }
	}
}
