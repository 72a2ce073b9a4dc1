/*
 * Handles a tap on a row of productActivity1's basket list. It stores the row's shoppingBagIdx in
 * myglobal, then branches on the shop kind. Kind "3" sends a type 282 request with the row's
 * venderIdx, answered through the activity's responseHandler. Every other kind opens
 * ProductDetailActivity with product id, shop id, title, bag id, count and prSpec taken from the
 * row.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.BasketProductList;
import com.loopj.android.http.RequestParams;

class BasketItemDetailListener implements View.OnClickListener {
	final productActivity1.Product1Adapter adapter;
	
	BasketItemDetailListener(productActivity1.Product1Adapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The view tag carries the row position as a String; anything outside adapter.items is
		// ignored.
		int index = AppUtils.toInt((String)v.getTag());
		if (index < 0 || index >= this.adapter.items.size()) {
			return;
		}
		
		BasketProductList item = this.adapter.items.get(index);
		
		((productActivity1)adapter.activity).myglobal.selectedShoppingBagIdx = item.getShoppingBagIdx();
		// Only the exact string "3" takes the request path; getShopKindIdx must be non-null for
		// this test.
		if (item.getShopKindIdx().equals("3")) {
			ApiRequest apiRequest = new ApiRequest();
			RequestParams requestparams = new RequestParams();
			
			requestparams.put("venderIdx", item.getVenderIdx());
			apiRequest.request(((productActivity1)this.adapter.activity).mContext, 282, requestparams, this.adapter.activity.responseHandler);
		} else {
			Intent intent = new Intent(((productActivity1)this.adapter.activity).mContext, ProductDetailActivity.class);
			// Extras come from the activity's basketItems at the same index rather than from item,
			// so basketItems has to line up with adapter.items.
			intent.putExtra("p_productidx", this.adapter.activity.basketItems.get(index).getServiceIdx());
			intent.putExtra("p_shopidx", this.adapter.activity.basketItems.get(index).getVenderIdx());
			intent.putExtra("p_title", this.adapter.activity.basketItems.get(index).getServiceName());
			intent.putExtra("shoppingBagIdx", this.adapter.activity.basketItems.get(index).getShoppingBagIdx());
			intent.putExtra("orderCount", this.adapter.activity.basketItems.get(index).getOrderCount());
			intent.putExtra("arrayImg", this.adapter.activity.basketItems.get(index).getPrSpec());
			
			this.adapter.activity.startActivity(intent);
		}
	} 
}
