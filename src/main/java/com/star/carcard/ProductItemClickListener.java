/*
 * Maps a tapped position in productActivity1's list to a basketItems index; no action follows the
 * range check.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final productActivity1 activity;
	
	ProductItemClickListener(productActivity1 activity1) {
        activity = activity1;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to index 0; position 0 gives -1 and is ignored.
		int index = position - 1;
		if (index < 0 || index >= activity.basketItems.size()) {
			return;
		}
	}
}
