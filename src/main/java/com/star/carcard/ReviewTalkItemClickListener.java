/*
 * Handles taps on review talk rows, mapping a list position to messageList index position - 1 and
 * acting only when that index lies inside the list, so position 0 is ignored.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class ReviewTalkItemClickListener implements AdapterView.OnItemClickListener  {
	final ReviewTalkActivity activity;
	
	  ReviewTalkItemClickListener(ReviewTalkActivity activity) {
	    this.activity = activity;
	  }

	  
	  
@Override
public void onItemClick(AdapterView parent, View v, int position, long id)
{
		if (position - 1 >= 0 && position - 1 < activity.messageList.size() ) {
			if(activity.callType.equals("6")){
				
			}
			
		}
	}

	
}
