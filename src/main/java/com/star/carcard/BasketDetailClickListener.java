/*
 * Handles a click on a row of productActivity2's order list. It first records the row's
 * shoppingBagIdx in myglobal, then takes one of two paths chosen by the row's shop kind. Kind "3"
 * sends an API request of type 282 carrying the row's venderIdx, with the reply delivered to the
 * activity's responseHandler. Any other kind opens ProductDetailActivity with the row's product
 * data as extras.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.BasketProductList;
import com.loopj.android.http.RequestParams;

class BasketDetailClickListener implements View.OnClickListener {
	final productActivity2.Product2Adapter adapter;
	
	BasketDetailClickListener(productActivity2.Product2Adapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The row index arrives as a String tag on the clicked view; indexes outside adapter.items
		// are dropped.
		int index = AppUtils.toInt((String)v.getTag());
		if (index < 0 || index >= this.adapter.items.size()) {
			return;
		}
		
		BasketProductList item = this.adapter.items.get(index);
		
		((productActivity2)adapter.activity).myglobal.selectedShoppingBagIdx = item.getShoppingBagIdx();
		// getShopKindIdx must not return null here, since equals is called on it.
		if (item.getShopKindIdx().equals("3")) {
			ApiRequest apiRequest = new ApiRequest();
			RequestParams requestparams = new RequestParams();
			
			requestparams.put("venderIdx", item.getVenderIdx());
			apiRequest.request(((productActivity2)this.adapter.activity).mContext, 282, requestparams, this.adapter.activity.responseHandler);
		} else {
			Intent intent = new Intent(((productActivity2)this.adapter.activity).mContext, ProductDetailActivity.class);
			// These extras are read from the activity's orderItems at the clicked index, so that
			// list must hold at least as many entries as adapter.items and keep the same order.
			intent.putExtra("p_productidx", this.adapter.activity.orderItems.get(index).getServiceIdx());
			intent.putExtra("p_shopidx", this.adapter.activity.orderItems.get(index).getVenderIdx());
			intent.putExtra("p_title", this.adapter.activity.orderItems.get(index).getServiceName());
			intent.putExtra("shoppingBagIdx", this.adapter.activity.orderItems.get(index).getShoppingBagIdx());
			intent.putExtra("orderCount", this.adapter.activity.orderItems.get(index).getOrderCount());
			intent.putExtra("arrayImg", this.adapter.activity.orderItems.get(index).getPrSpec());
			
			this.adapter.activity.startActivity(intent);
		}
	} 
}
