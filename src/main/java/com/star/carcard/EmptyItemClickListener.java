/*
 * Item click listener bound to a productActivity2 that ignores every tap, since onItemClick has an
 * empty body.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	final productActivity2 activity;
	
	EmptyItemClickListener(productActivity2 activity1) {
        activity = activity1;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
