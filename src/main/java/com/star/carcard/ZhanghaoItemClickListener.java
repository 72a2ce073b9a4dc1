/*
 * Item click listener for the account detail list; its handler is empty, so tapping a log row does
 * nothing.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class ZhanghaoItemClickListener implements AdapterView.OnItemClickListener 
{
	final ZhanghaoXiangqingActivity activity;

	ZhanghaoItemClickListener( ZhanghaoXiangqingActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	} 
}
