/*
 * Applies the choice from the long-press reply menu through the listener that built the dialog:
 * item 0 shows the activity's bottom panel and item 1 hides it.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.view.View;

class ReviewTalkMenuClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only indexes 0 and 1 act; any other value leaves the panel as it was.
		if (which >= 0 && which <= items.length) {
			if (which == 0) {
	    		activity.activity.bottomPan.setVisibility(View.VISIBLE);
			}
			else if(which == 1){
	    		activity.activity.bottomPan.setVisibility(View.GONE);
			}
		}

	}

	
    final ReviewTalkItemLongClickListener activity;
	private final String[] items;
	ReviewTalkMenuClickListener(ReviewTalkItemLongClickListener listener, String[] strings) {
        activity = listener;
        items = strings;
    }
}
