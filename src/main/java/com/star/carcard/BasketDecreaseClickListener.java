/*
 * Lowers a basket row's quantity by one when its minus button is clicked, never going below 1. The
 * new count is written to the holder's field, copied into the row's order count and passed with
 * its shoppingBagIdx to the activity's updateItemCount.
 */
package com.star.carcard;

import android.view.View;

import org.selrivo.AppUtils;
import org.selrivo.items.BasketProductList;

class BasketDecreaseClickListener implements View.OnClickListener {
	final productActivity1.Product1Adapter adapter;
	private final productActivity1.Product1ViewHolder holder;

	BasketDecreaseClickListener(productActivity1.Product1Adapter adapter, productActivity1.Product1ViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag holds the row index as a String; an index outside the adapter's
		// items list ends the click with no change.
		int index = AppUtils.toInt((String)v.getTag());
		if(index < 0 || index >= this.adapter.items.size()) {
			return;
		}
		
		BasketProductList item = this.adapter.items.get(index);
		// At 1 the result would be 0, so nothing happens; at 3 the field becomes 2 and "2" is
		// stored and sent. parseInt throws if the field does not hold a whole number.
		if(Integer.parseInt(this.holder.priceEdit.getText().toString()) - 1 >= 1)
		{
			this.holder.priceEdit.setText(String.valueOf(Integer.parseInt(this.holder.priceEdit.getText().toString()) - 1));
			item.setOrderCount(String.valueOf(Integer.parseInt(this.holder.priceEdit.getText().toString())));
			this.adapter.activity.updateItemCount(item.getShoppingBagIdx(), String.valueOf(Integer.parseInt(this.holder.priceEdit.getText().toString())));
		}
	} 
}
