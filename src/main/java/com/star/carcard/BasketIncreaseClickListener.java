/*
 * Raises a basket row's quantity by one when its plus button is clicked. The new value is written
 * to the holder's text field, copied into the row's order count and passed with its shoppingBagIdx
 * to the activity's updateItemCount.
 */
package com.star.carcard;

import android.view.View;

import org.selrivo.AppUtils;
import org.selrivo.items.BasketProductList;

class BasketIncreaseClickListener implements View.OnClickListener {
	final productActivity1.Product1Adapter adapter;
	private final productActivity1.Product1ViewHolder holder;

	BasketIncreaseClickListener(productActivity1.Product1Adapter adapter, productActivity1.Product1ViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Row index comes from the view's String tag; out-of-range indexes are ignored.
		int index = AppUtils.toInt((String)v.getTag());
		if(index < 0 || index >= this.adapter.items.size()) {
			return;
		}
		
		BasketProductList item = this.adapter.items.get(index);
		// No upper limit is applied: a field showing 5 becomes 6, and "6" is both stored and sent.
		this.holder.priceEdit.setText(String.valueOf(Integer.parseInt(this.holder.priceEdit.getText().toString()) + 1));
		item.setOrderCount(String.valueOf(Integer.parseInt(this.holder.priceEdit.getText().toString())));
		this.adapter.activity.updateItemCount(item.getShoppingBagIdx(), String.valueOf(Integer.parseInt(this.holder.priceEdit.getText().toString())));
	} 
}
