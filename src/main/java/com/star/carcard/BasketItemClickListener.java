/*
 * Turns a tap on a basket row into a call to productActivity1's toggleItem, using the row index
 * from the view's String tag. Taps whose index falls outside the adapter's items list are dropped.
 */
package com.star.carcard;

import android.view.View;

import org.selrivo.AppUtils;

class BasketItemClickListener implements View.OnClickListener {
	final productActivity1.Product1Adapter adapter;
	
	BasketItemClickListener(productActivity1.Product1Adapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = AppUtils.toInt((String)v.getTag());
		if (index < 0 || index >= this.adapter.items.size()) {
			return;
		}
		
		this.adapter.activity.toggleItem(index);
	} 
}
