/*
 * Item clicks in an adapter view arrive here with the input activity at hand, and a click changes
 * nothing.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class InputItemClickListener implements AdapterView.OnItemClickListener {
	final txtmainInputActivity activity;
	
	InputItemClickListener(txtmainInputActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
	}
}
